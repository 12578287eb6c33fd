package app.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evsario.launcher.BuildConfig
import com.evsario.launcher.MainActivity
import com.evsario.launcher.R
import com.evsario.launcher.databinding.FragmentDashboardBinding
import com.evsario.launcher.databinding.SheetEnterWorkbenchBinding
import com.evsario.launcher.databinding.SheetGameEntryActionBinding
import com.evsario.launcher.nexus.NexusPrefs
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Page 0: the app's title, version and status, and one card per game; a card leads to the workbench. */
class DashboardFragment : Fragment() {

    var binding: FragmentDashboardBinding? = null

    /** The games behind the cards, in card order, with their names. */
    private val games = listOf(
        "pubgmhd" to R.string.game_pubgmhd, "cfm" to R.string.game_cfm, "uam" to R.string.game_uam,
        "rmcn" to R.string.game_rmcn, "codev" to R.string.game_codev, "delta" to R.string.game_delta,
        "nexus" to R.string.game_nexus, "sgame" to R.string.game_sgame, "driver_flash" to R.string.game_driver_flash,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentDashboardBinding.inflate(inflater, container, false)
        binding = b
        return b.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        b.appVersion.text = "v" + BuildConfig.VERSION_NAME
        showStatus()
        val cards = listOf(
            b.dblCard, b.simCard, b.keyMappingCard, b.systemUpdateCard, b.forwardProxyCard,
            b.safeProxyCard, b.one8AudioEffectCard, b.antiDetectCard, b.macroPlatformCard,
        )
        cards.forEachIndexed { i, card -> card.setOnClickListener { showEntrySheet(games[i].first) } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun gameName(gameId: String): String =
        games.firstOrNull { it.first == gameId }?.let { getString(it.second) } ?: gameId

    private fun showStatus() {
        val last = NexusPrefs.getLastDashboardGame(requireContext())
        binding!!.appStatus.text = getString(R.string.dashboard_last_game, gameName(last))
    }

    /** Shows a bottom sheet titled with the game's name, whose cancel closes it. */
    private fun showSheet(gameId: String, inflate: (FrameLayout) -> Unit): Pair<BottomSheetDialog, View> {
        val sheet = BottomSheetDialog(requireContext())
        val host = FrameLayout(requireContext())
        inflate(host)
        host.findViewById<TextView>(R.id.tv_sheet_title).text = gameName(gameId)
        host.findViewById<View>(R.id.action_cancel).setOnClickListener { sheet.dismiss() }
        sheet.setContentView(host)
        sheet.show()
        return sheet to host
    }

    /** First sheet: what to do with the game; it leads on to the workbench sheet. */
    private fun showEntrySheet(gameId: String) {
        val (sheet, host) = showSheet(gameId) { SheetGameEntryActionBinding.inflate(layoutInflater, it, true) }
        host.findViewById<View>(R.id.action_enter_workbench).setOnClickListener {
            sheet.dismiss()
            showEnterSheet(gameId)
        }
    }

    /** Second sheet: enter the workbench with the terminal started at once, or not. */
    private fun showEnterSheet(gameId: String) {
        val (sheet, host) = showSheet(gameId) { SheetEnterWorkbenchBinding.inflate(layoutInflater, it, true) }
        host.findViewById<View>(R.id.action_enter_auto).setOnClickListener { enter(sheet, gameId, true) }
        host.findViewById<View>(R.id.option_manual).setOnClickListener { enter(sheet, gameId, false) }
    }

    private fun enter(sheet: BottomSheetDialog, gameId: String, autoRun: Boolean) {
        sheet.dismiss()
        NexusPrefs.setLastDashboardGame(requireContext(), gameId)
        showStatus()
        (activity as? MainActivity)?.openGame(gameId, autoRun)
    }
}
