package app.dashboard

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ui.CardAnimator
import com.evsario.launcher.LoginActivity
import com.evsario.launcher.R
import com.evsario.launcher.databinding.FragmentProgramConfigBinding
import com.evsario.launcher.databinding.ItemCloudConfigBinding
import com.evsario.launcher.nexus.NexusAccountService
import com.evsario.launcher.nexus.NexusPrefs
import F.d_2
import d0.y_2
import kotlinx.coroutines.launch

class ProgramConfigFragment : y_2() {

    var binding: FragmentProgramConfigBinding? = null
    var layoutInflater: LayoutInflater? = null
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
        val intent = Intent(K(), LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the current task, so back navigation cannot return here
        // after login.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        O(intent)
        g()?.finish()
    }

    override fun G(view: View) {
        layoutInflater = LayoutInflater.from(K())
        gameKey = NexusPrefs.getLastConfigGame(K())

        binding!!.btnImportShareCode.setOnClickListener(FragmentClickListener(this, 1))
        CardAnimator.applyPressScale(binding!!.btnImportShareCode)

        val resources = l()
        // Corner radius is 8dp in pixels, e.g. 24 px at density 3.0.
        val radius = 8 * resources.displayMetrics.density

        binding!!.let { b ->
            listOf(
                b.firstButton to R.drawable.ic_game_codev,
                b.secondButton to R.drawable.ic_game_pubg,
                b.thirdButton to R.drawable.ic_game_delta,
                b.fourthButton to R.drawable.ic_game_sgame,
                b.fifthButton to R.drawable.ic_game_uam,
                b.sixthButton to R.drawable.ic_game_rmcn,
                b.seventhButton to R.drawable.ic_game_cfm,
            ).forEach { (button, iconRes) ->
                val icon = runCatching {
                    BitmapFactory.decodeResource(resources, iconRes)?.let { bitmap ->
                        d_2(resources, bitmap).apply {
                            // Rounded corners: the shader is only used for a radius above 0.05.
                            if (g != radius) {
                                k = false
                                if (radius > 0.05f) {
                                    d.setShader(e)
                                } else {
                                    d.setShader(null)
                                }
                                g = radius
                                invalidateSelf()
                            }
                            d.isAntiAlias = true
                            invalidateSelf()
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
                "pubgmhd" -> R.id.gameButton_2
                "codev" -> R.id.gameButton
                "delta" -> R.id.gameButton_3
                "sgame" -> R.id.gameButton_4
                "uam" -> R.id.gameButton_5
                "rmcn" -> R.id.gameButton_6
                "cfm" -> R.id.gameButton_7
                else -> -1
            }
            if (checkedId != -1) {
                b.toggleConfigsGame.b(checkedId, true)
            }
            // The listener is added after the initial check, so that check is not reported to it.
            b.toggleConfigsGame.f.add(GameSelectListener(this@ProgramConfigFragment))
            // Posted so the first cloud load starts after G() returns.
            b.root.post {
                refreshFromCloud()
            }
        }

    }

    fun refreshFromCloud() {
        val appContext = K().applicationContext
        // The game is captured now, so a later change of gameKey does not alter this request.
        val game = gameKey
        // While loading is true, an empty list shows the loading text rather than the empty text.
        loading = true
        binding!!.titleText.visibility = View.VISIBLE
        binding!!.titleText.text = m(R.string.program_config_loading)
        lifecycleScope.launch {
            loadCloudConfigs(this@ProgramConfigFragment, game, appContext)
        }
    }

    fun showToast(message: String) {
        Toast.makeText(K(), message, Toast.LENGTH_SHORT).show()
    }


    override fun x(inflater: LayoutInflater, group: ViewGroup?): View {
        val b = FragmentProgramConfigBinding.inflate(inflater, group, false)
        binding = b
        return b.root
    }

    override fun y() {
        // Card bindings go with the view, so the next refreshSlotList starts with nothing to
        // reuse.
        slotBindings.clear()
        layoutInflater = null
        binding = null
        // Marks the destroy-view callback as handled.
        J = true
    }

    fun refreshSlotList() {
        if (configSlots.isEmpty()) {
            binding!!.titleText.visibility = View.VISIBLE
            binding!!.titleText.text = if (loading) m(R.string.program_config_loading) else m(R.string.program_config_empty)
            binding!!.llConfigsList.removeAllViews()
            slotBindings.clear()
            return
        }

        binding!!.titleText.visibility = View.GONE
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
            val container = binding!!.llConfigsList
            val inflater = layoutInflater ?: LayoutInflater.from(K())
            var i = alreadyBound
            val total = configSlots.size

            // Inflates one slot per posted frame to keep the UI responsive.
            fun inflateNext() {
                // A posted step stops the chain once the view is gone (binding is null) or
                // fragment.r() is false.
                if (binding == null || !r()) return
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
            n(arrayOf<Any>(index + 1), R.string.program_config_slot_name)
        }

        b.detailText.text = title
        b.nameText.visibility = if (configured && slot.isActive) View.VISIBLE else View.GONE
        // Delete is enabled only for a configured slot with a non-blank share code.
        b.statusText.text = if (configured && !slot.shareCode.isBlank()) {
            b.deleteButton.isEnabled = true
            slot.shareCode
        } else {
            b.deleteButton.isEnabled = false
            m(R.string.program_config_copy_unpublished)
        }
        b.urlText.text = if (configured) {
            // Size in KB with one decimal, e.g. 2560 bytes gives " · 2.5 KB"; a size of 0 or less
            // is omitted. The default locale sets the decimal separator.
            val sizeKb = if (slot.sizeBytes > 0) " · ${String.format("%.1f KB", slot.sizeBytes / 1024.0)}" else ""
            "${slot.updatedAt}$sizeKb"
        } else {
            m(R.string.program_config_apply_hint)
        }

        b.toggleButton.isEnabled = configured
        // The active slot cannot be applied again; its button reads as active.
        b.editButton.isEnabled = configured && !slot.isActive
        b.editButton.text = when {
            !configured -> m(R.string.program_config_new)
            slot.isActive -> m(R.string.program_config_active)
            else -> m(R.string.program_config_apply)
        }
        b.syncButton.isEnabled = configured

        b.toggleButton.setOnClickListener(SlotClickListener(this, slot, 0))
        b.editButton.setOnClickListener(SlotClickListener(this, slot, 1))
        b.syncButton.setOnClickListener(SlotClickListener(this, slot, 2))
        b.deleteButton.setOnClickListener(SlotClickListener(this, slot, 3))

        if (configured && slot.isActive) {
            // A 1.5dp outline marks the active slot, e.g. 4 px at density 3.0 (4.5 truncated).
            b.rootCard.strokeWidth = (1.5f * l().displayMetrics.density).toInt()
            b.rootCard.strokeColor = ColorStateList.valueOf(
                K().getColor(R.color.cloud_sync_icon_tint),
            )
        }

        listOf(b.toggleButton, b.editButton, b.syncButton, b.deleteButton).forEach { button ->
            CardAnimator.applyPressScale(button)
        }
    }

}
