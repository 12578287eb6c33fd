package app.dashboard

import com.evsario.launcher.R
import com.evsario.launcher.nexus.NexusPrefs
import com.google.android.material.button.MaterialButtonToggleGroup

internal class GameSelectListener(
    private val fragment: ProgramConfigFragment,
) : MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        if (!isChecked) return
        val key = when (checkedId) {
            R.id.jal_btn_4 -> "codev"
            R.id.jal_btn_5 -> "pubgmhd"
            R.id.jal_btn_6 -> "delta"
            R.id.jal_btn_7 -> "sgame"
            R.id.jal_btn_8 -> "uam"
            R.id.jal_btn_9 -> "rmcn"
            R.id.jal_btn_10 -> "cfm"
            else -> return
        }
        if (key == fragment.gameKey) return
        fragment.gameKey = key
        NexusPrefs.setLastConfigGame(fragment.requireContext(), key)
        fragment.configSlots = emptyList()
        fragment.refreshSlotList()
        fragment.refreshFromCloud()
    }
}
