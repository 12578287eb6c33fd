package app.dashboard

import com.evsario.launcher.R

/**
 * Shows the error state in red and disables the command buttons.
 */
suspend fun showErrorState(fragment: GameWorkbenchFragment) {
    fragment.appendColoredText(fragment.getString(R.string.gw_error), "#FF5252")
    // The status says not connected, in the same red as the error line.
    fragment.setStatusText(fragment.getString(R.string.gw_offline), "#FF5252")
    // The command buttons are disabled here.
    fragment.setButtonsEnabled(false)
}
