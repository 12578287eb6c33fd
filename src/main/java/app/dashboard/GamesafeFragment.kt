package app.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.GenericClickListener
import com.evsario.launcher.LoginActivity
import com.evsario.launcher.R
import com.evsario.launcher.databinding.DialogGamesafeQrBinding
import com.evsario.launcher.databinding.FragmentAccountManagerBinding
import com.evsario.launcher.databinding.ItemGamesafeAccountBinding
import com.evsario.launcher.nexus.NexusGamesafeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Page 3: linked game accounts with their ban records, and the QQ QR login that links more. */
class GamesafeFragment : Fragment() {

    var binding: FragmentAccountManagerBinding? = null
    /** The last loaded account list; null until loaded or after clearCaches. */
    var accounts: List<NexusGamesafeService.GsAccount>? = null
    val accountBindings = ArrayList<ItemGamesafeAccountBinding>()
    var qrDialog: AlertDialog? = null
    private var qrJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentAccountManagerBinding.inflate(inflater, group, false)
        binding = b
        return b.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.exitLoginBtn.setOnClickListener { showQrDialog() }
        loadAccounts()
    }

    override fun onDestroyView() {
        qrDialog?.dismiss()
        accountBindings.clear()
        binding = null
        super.onDestroyView()
    }

    fun loadAccounts() {
        val appCtx = requireContext().applicationContext
        binding!!.textMian2.visibility = View.VISIBLE
        binding!!.textMian2.text = getString(R.string.gamesafe_loading)
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { NexusGamesafeService.listAccounts(appCtx) }
            if (!isAdded || binding == null) return@launch
            when (result) {
                is NexusGamesafeService.Result.Ok -> {
                    @Suppress("UNCHECKED_CAST")
                    accounts = result.value as List<NexusGamesafeService.GsAccount>
                    renderAccounts()
                }
                is NexusGamesafeService.Result.AuthExpired -> {
                    showToast(result.message)
                    navigateToLogin()
                }
                is NexusGamesafeService.Result.Failed -> binding!!.textMian2.text = result.message
            }
        }
    }

    fun renderAccounts() {
        val b = binding ?: return
        val appCtx = requireContext().applicationContext
        val list = accounts.orEmpty()
        b.ll.removeAllViews()
        accountBindings.clear()
        b.textMian2.text = getString(R.string.gamesafe_empty)
        b.textMian2.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        for (acct in list) {
            val ib = ItemGamesafeAccountBinding.inflate(layoutInflater, b.ll, false)
            ib.firstText.text = acct.nickname
            ib.secondText.text = acct.uid
            ib.rootCard.setOnClickListener(GenericClickListener(this, ib, acct, 1))
            ib.secondIcon.setOnClickListener { confirmDelete(acct) }
            b.ll.addView(ib.rootCard)
            accountBindings.add(ib)
            if (acct.avatarUrl.isNotBlank()) lifecycleScope.launch { loadImage(this@GamesafeFragment, ib.firstIcon, acct.avatarUrl) }
            lifecycleScope.launch { renderBanRecords(this@GamesafeFragment, ib, appCtx, acct) }
        }
    }

    fun onAccountClick(b: ItemGamesafeAccountBinding, acct: NexusGamesafeService.GsAccount) {
        val appCtx = requireContext().applicationContext
        lifecycleScope.launch { renderBanRecords(this@GamesafeFragment, b, appCtx, acct) }
    }

    fun confirmDelete(acct: NexusGamesafeService.GsAccount) {
        val appCtx = requireContext().applicationContext
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.gamesafe_delete_title)
            .setMessage("${acct.nickname} (${acct.uid})")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                lifecycleScope.launch { handleDeleteAccountResult(this@GamesafeFragment, appCtx, acct.uid) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The QQ QR dialog: shows a code, polls about every 2 s until confirmed (then reloads) or expired. */
    fun showQrDialog() {
        val qb = DialogGamesafeQrBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext()).setView(qb.rootView).create()
        qb.rootView.findViewById<View>(R.id.exit_btn).setOnClickListener { dialog.dismiss() }
        qb.confirmBtn.setOnClickListener { startQrLogin(qb, dialog) }
        dialog.setOnDismissListener {
            qrJob?.cancel()
            qrDialog = null
        }
        qrDialog = dialog
        dialog.show()
        startQrLogin(qb, dialog)
    }

    private fun startQrLogin(qb: DialogGamesafeQrBinding, dialog: AlertDialog) {
        val appCtx = requireContext().applicationContext
        qrJob?.cancel()
        qb.progressBar.visibility = View.VISIBLE
        qb.ivQrCode.setImageDrawable(null)
        qb.tvTitle.text = getString(R.string.gamesafe_qr_loading)
        qrJob = lifecycleScope.launch {
            val qr = withContext(Dispatchers.IO) { qqQrcodeRequest(appCtx) }
            qb.progressBar.visibility = View.GONE
            when (qr) {
                is NexusGamesafeService.Result.Ok -> {
                    qb.tvTitle.text = getString(R.string.gamesafe_qr_waiting)
                    launch { loadImage(this@GamesafeFragment, qb.ivQrCode, (qr.value as NexusGamesafeService.QqQr).qrUrl) }
                    while (dialog.isShowing) {
                        delay(2000)
                        when (val poll = withContext(Dispatchers.IO) { qqPollRequest(appCtx, qr) }) {
                            is NexusGamesafeService.Result.Ok -> when (poll.value) {
                                "confirmed" -> {
                                    dialog.dismiss()
                                    clearCaches()
                                    return@launch
                                }
                                "expired" -> {
                                    qb.tvTitle.text = getString(R.string.gamesafe_qr_expired)
                                    return@launch
                                }
                                "scanned" -> qb.tvTitle.text = getString(R.string.gamesafe_qr_scanned)
                            }
                            is NexusGamesafeService.Result.AuthExpired -> {
                                dialog.dismiss()
                                showToast(poll.message)
                                navigateToLogin()
                                return@launch
                            }
                            is NexusGamesafeService.Result.Failed -> qb.tvTitle.text = poll.message
                        }
                    }
                }
                is NexusGamesafeService.Result.AuthExpired -> {
                    dialog.dismiss()
                    showToast(qr.message)
                    navigateToLogin()
                }
                is NexusGamesafeService.Result.Failed -> qb.tvTitle.text = qr.message
            }
        }
    }

    fun setStatusStyle(b: ItemGamesafeAccountBinding, colorRes: Int, text: String, ok: Boolean) {
        val color = requireContext().getColor(colorRes)
        b.fourthText.text = text
        b.fourthText.setTextColor(color)
        b.thirdIcon.setImageResource(if (ok) android.R.drawable.presence_online else android.R.drawable.ic_dialog_alert)
        b.thirdIcon.setColorFilter(color)
    }

    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** Drops the cached accounts and cards, then reloads the list. */
    fun clearCaches() {
        accounts = null
        accountBindings.clear()
        binding?.ll?.removeAllViews()
        if (binding != null) loadAccounts()
    }

    fun navigateToLogin() {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        activity?.finish()
    }

    companion object {
        /** Formats a time given in seconds since the epoch. */
        fun formatTime(seconds: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(seconds * 1000))
    }
}
