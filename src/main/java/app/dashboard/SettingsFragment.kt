package app.dashboard

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.evsario.launcher.databinding.FragmentSettingsBinding
import com.evsario.launcher.nexus.NexusAccountService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ActionDispatcher
import listener.ViewTouchListener

class SettingsFragment : Fragment() {

    var binding: FragmentSettingsBinding? = null
    var profile: NexusAccountService.Profile? = null
    val launcher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument(), ActionDispatcher(this, 0))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentSettingsBinding.inflate(inflater, container, false)
        binding = b
        return b.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        b.backButton.setOnClickListener(SettingsClickListener(this, 0))
        b.footerGithubBtn.setOnClickListener(SettingsClickListener(this, 1))
        b.sessionCardContainer.setOnClickListener(SettingsClickListener(this, 2))
        b.sessionCardContainer.setOnTouchListener(ViewTouchListener(this, 2))
        b.copyErrorButton.setOnClickListener(SettingsClickListener(this, 3))
        b.disconnectBtn.setOnClickListener(SettingsClickListener(this, 4))
        b.closeButton.setOnClickListener(SettingsClickListener(this, 5))
        b.settingBackButton.setOnClickListener(SettingsClickListener(this, 6))
        b.saveBtn.setOnClickListener(SettingsClickListener(this, 7))
        b.cancelBtn.setOnClickListener(SettingsClickListener(this, 8))
        b.hostEditText.setOnEditorActionListener(EditorActionHandler(this, 0))
        b.portEditText.setOnEditorActionListener(EditorActionHandler(this, 1))
        bindDeviceInfo()
        val appCtx = requireContext().applicationContext
        lifecycleScope.launch { loadProfile(this@SettingsFragment, appCtx) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun bindDeviceInfo() {
        val b = binding ?: return
        b.deviceName.text = "${Build.MANUFACTURER} ${Build.MODEL}"
        b.connectedSince.text = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
    }

    fun bindProfile(p: NexusAccountService.Profile) {
        profile = p
        val b = binding ?: return
        b.sessionUserName.text = p.displayName
        b.settingsConnSubtitle.text = p.username
        b.settingsConnTitle.text = p.nickname.take(1)
        val url = p.avatarUrl
        if (url != null) {
            lifecycleScope.launch { applyQrBitmap(this@SettingsFragment, url) }
        } else {
            b.sessionUserAvatar.visibility = View.GONE
            b.settingsConnTitle.visibility = View.VISIBLE
        }
    }

    fun saveNickname() {
        val b = binding ?: return
        val nickname = b.hostEditText.text?.toString().orEmpty().trim()
        if (nickname.isEmpty()) return
        val discriminator = b.portEditText.text?.toString()?.trim()
        val ctx = requireContext().applicationContext
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                NexusAccountService.updateNickname(ctx, nickname, discriminator)
            }
            if (!isAdded || binding == null) return@launch
            when (result) {
                is NexusAccountService.Result.Ok -> {
                    bindProfile(result.value)
                    cancelEdit()
                }
                is NexusAccountService.Result.AuthExpired -> {
                    showToast(result.message)
                    logout()
                }
                is NexusAccountService.Result.Failed -> showToast(result.message)
            }
        }
    }

    fun cancelEdit() {
        val b = binding ?: return
        b.settingHello.visibility = View.GONE
        b.sessionUserName.visibility = View.VISIBLE
        b.settingsConnSubtitle.visibility = View.VISIBLE
    }

    fun logout() {
        binding?.disconnectBtn?.isEnabled = false
        lifecycleScope.launch(block = LogoutTask(this, requireContext().applicationContext))
    }

    suspend fun importFromUri(ctx: Context, uri: Uri) {
        val result = withContext(Dispatchers.IO) { NexusAccountService.uploadAvatar(ctx, uri) }
        if (!isAdded) return
        when (result) {
            is NexusAccountService.Result.Ok -> applyQrBitmap(this, result.value)
            is NexusAccountService.Result.AuthExpired -> {
                showToast(result.message)
                logout()
            }
            is NexusAccountService.Result.Failed -> showToast(result.message)
        }
    }
}
