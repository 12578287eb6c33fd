package app.dashboard

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.CardAnimator
import com.evsario.launcher.LoginActivity
import com.evsario.launcher.R
import com.evsario.launcher.databinding.FragmentProgramConfigBinding
import com.evsario.launcher.databinding.ItemCloudConfigBinding
import com.evsario.launcher.nexus.NexusAccountService
import com.evsario.launcher.nexus.NexusPrefs
import kotlinx.coroutines.launch

class ProgramConfigFragment : Fragment() {

    var binding: FragmentProgramConfigBinding? = null
    var itemInflater: LayoutInflater? = null
    /**
     * A share code is one listed prefix, a hyphen, then exactly 8 uppercase letters or digits,
     * e.g. "CODEV-AB12CD34".
     */
    val shareCodePattern = Regex("^(SGAME|PUBGMHD|CODEV|DELTA|CFM|UAM|RMCN|ABX|SKJH)-[A-Z0-9]{8}$")

    var gameKey: String = "codev"
    var configSlots: List<NexusAccountService.ConfigSlot> = emptyList()
    /**
     * Item bindings are kept in the same order as the cards in llConfigsList; 5 is only the
     * initial capacity.
     */
    val slotBindings = ArrayList<ItemCloudConfigBinding>(5)
    var loading: Boolean = false

    fun returnToLogin() {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the current task, so back navigation cannot return here
        // after login.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        itemInflater = LayoutInflater.from(requireContext())
        gameKey = NexusPrefs.getLastConfigGame(requireContext())

        binding!!.armLeftBtn.setOnClickListener(FragmentClickListener(this, 1))
        CardAnimator.applyPressScale(binding!!.armLeftBtn)

        val resources = requireContext().resources
        // Corner radius is 8dp in pixels, e.g. 24 px at density 3.0.
        val radius = 8 * resources.displayMetrics.density

        binding!!.let { b ->
            listOf(
                b.jalBtn4 to R.drawable.ic_game_codev,
                b.jalBtn5 to R.drawable.ic_game_pubg,
                b.jalBtn6 to R.drawable.ic_game_delta,
                b.jalBtn7 to R.drawable.ic_game_sgame,
                b.jalBtn8 to R.drawable.ic_game_uam,
                b.jalBtn9 to R.drawable.ic_game_rmcn,
                b.jalBtn10 to R.drawable.ic_game_cfm,
            ).forEach { (button, iconRes) ->
                val icon = runCatching {
                    BitmapFactory.decodeResource(resources, iconRes)?.let { bitmap ->
                        RoundedBitmapDrawableFactory.create(resources, bitmap).apply {
                            cornerRadius = radius
                            setAntiAlias(true)
                        }
                    }
                }.getOrNull()
                // A decode failure or null bitmap leaves the button's existing icon in place.
                if (icon != null) {
                    button.icon = icon
                }
            }

            // An unknown game key maps to -1 and leaves no button checked.
            val checkedId = when (gameKey) {
                "pubgmhd" -> R.id.jal_btn_5
                "codev" -> R.id.jal_btn_4
                "delta" -> R.id.jal_btn_6
                "sgame" -> R.id.jal_btn_7
                "uam" -> R.id.jal_btn_8
                "rmcn" -> R.id.jal_btn_9
                "cfm" -> R.id.jal_btn_10
                else -> -1
            }
            if (checkedId != -1) {
                b.jalToggleGroup.check(checkedId)
            }
            // The listener is added after the initial check, so that check is not reported to it.
            b.jalToggleGroup.addOnButtonCheckedListener(GameSelectListener(this@ProgramConfigFragment))
            // Posted so the first cloud load starts after onViewCreated() returns.
            b.rootView.post {
                refreshFromCloud()
            }
        }

    }

    fun refreshFromCloud() {
        val appContext = requireContext().applicationContext
        // The game is captured now, so a later change of gameKey does not alter this request.
        val game = gameKey
        // While loading is true, an empty list shows the loading text rather than the empty text.
        loading = true
        binding!!.programTitle.visibility = View.VISIBLE
        binding!!.programTitle.text = getString(R.string.program_config_loading)
        lifecycleScope.launch {
            loadCloudConfigs(this@ProgramConfigFragment, game, appContext)
        }
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }


    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentProgramConfigBinding.inflate(inflater, group, false)
        binding = b
        return b.rootView
    }

    override fun onDestroyView() {
        // Card bindings go with the view, so the next refreshSlotList starts with nothing to
        // reuse.
        slotBindings.clear()
        itemInflater = null
        binding = null
        // Marks the destroy-view callback as handled.
        super.onDestroyView()
    }

    fun refreshSlotList() {
        if (configSlots.isEmpty()) {
            binding!!.programTitle.visibility = View.VISIBLE
            binding!!.programTitle.text = if (loading) getString(R.string.program_config_loading) else getString(R.string.program_config_empty)
            binding!!.contentLayout.removeAllViews()
            slotBindings.clear()
            return
        }

        binding!!.programTitle.visibility = View.GONE
        val needed = configSlots.size
        // Existing cards are rebound in place, e.g. 3 bindings for 5 slots rebinds 3 and inflates
        // 2; 5 bindings for 2 slots rebinds 2 and removes 3.
        val recyclable = minOf(needed, slotBindings.size)

        for (i in 0 until recyclable) {
            bindSlot(slotBindings[i], i, configSlots[i])
        }

        // Removing from the end keeps the remaining bindings aligned with configSlots indices.
        while (slotBindings.size > needed) {
            val stale = slotBindings.removeAt(slotBindings.lastIndex)
            (stale.rootCard.parent as? ViewGroup)?.removeView(stale.rootCard)
        }

        val alreadyBound = slotBindings.size
        if (alreadyBound < needed) {
            val container = binding!!.contentLayout
            val inflater = itemInflater ?: LayoutInflater.from(requireContext())
            var i = alreadyBound
            val total = configSlots.size

            // Inflates one slot per posted frame to keep the UI responsive.
            fun inflateNext() {
                // A posted step stops the chain once the view is gone (binding is null) or
                // fragment.isAdded is false.
                if (binding == null || !isAdded) return
                if (i >= total) return
                val slot = configSlots[i]
                val slotBinding = ItemCloudConfigBinding.inflate(inflater, container, false)
                bindSlot(slotBinding, i, slot)
                container.addView(slotBinding.rootCard)
                slotBindings.add(slotBinding)
                // The next step is posted only while slots remain.
                if (++i < total) container.post { inflateNext() }
            }
            container.post { inflateNext() }
        }
    }

    fun bindSlot(
        b: ItemCloudConfigBinding,
        index: Int,
        slot: NexusAccountService.ConfigSlot,
    ) {
        // An id of 0 or less marks an empty slot, titled by its 1-based position, with toggle,
        // edit, sync and delete disabled.
        val configured = slot.id > 0L
        val title = if (configured) {
            slot.name
        } else {
            getString(R.string.program_config_slot_name, index + 1)
        }

        b.configTitle.text = title
        b.cloudUrlTitle.visibility = if (configured && slot.isActive) View.VISIBLE else View.GONE
        // Delete is enabled only for a configured slot with a non-blank share code.
        b.credentialView.text = if (configured && !slot.shareCode.isBlank()) {
            b.removeBtn.isEnabled = true
            slot.shareCode
        } else {
            b.removeBtn.isEnabled = false
            getString(R.string.program_config_copy_unpublished)
        }
        b.configUrl.text = if (configured) {
            // Size in KB with one decimal, e.g. 2560 bytes gives " · 2.5 KB"; a size of 0 or less
            // is omitted. The default locale sets the decimal separator.
            val sizeKb = if (slot.sizeBytes > 0) " · ${String.format("%.1f KB", slot.sizeBytes / 1024.0)}" else ""
            "${slot.updatedAt}$sizeKb"
        } else {
            getString(R.string.program_config_apply_hint)
        }

        b.toggleBtn.isEnabled = configured
        // The active slot cannot be applied again; its button reads as active.
        b.editBtn.isEnabled = configured && !slot.isActive
        b.editBtn.text = when {
            !configured -> getString(R.string.program_config_new)
            slot.isActive -> getString(R.string.program_config_active)
            else -> getString(R.string.program_config_apply)
        }
        b.syncBtn.isEnabled = configured

        b.toggleBtn.setOnClickListener(SlotClickListener(this, slot, 0))
        b.editBtn.setOnClickListener(SlotClickListener(this, slot, 1))
        b.syncBtn.setOnClickListener(SlotClickListener(this, slot, 2))
        b.removeBtn.setOnClickListener(SlotClickListener(this, slot, 3))

        if (configured && slot.isActive) {
            // A 1.5dp outline marks the active slot, e.g. 4 px at density 3.0 (4.5 truncated).
            b.rootCard.strokeWidth = (1.5f * resources.displayMetrics.density).toInt()
            b.rootCard.setStrokeColor(ColorStateList.valueOf(
                requireContext().getColor(R.color.cloud_sync_icon_tint)),
            )
        }
        else b.rootCard.strokeWidth = 0

        listOf(b.toggleBtn, b.editBtn, b.syncBtn, b.removeBtn).forEach { button ->
            CardAnimator.applyPressScale(button)
        }
    }

}
