/*
 * Splash screen that closes the whole task when the stored guard result is TAMPERED, and otherwise
 * stores real screen metrics in CardAnimator, fades in the logo and brand, and starts a version
 * check after 1200 ms. The check and the later steps run in CheckUpdateCoroutine and
 * AnimateSplashCoroutine, which are given this activity, while its public dialog methods build the
 * update and retry prompts. isChecking, isDismissed and updateDialog together stop a check from
 * starting twice or while a dialog shows. onDestroy cancels both animator sets and dismisses the
 * dialog.
 */
package com.evsario.launcher

import app.ui.CardAnimator
import app.ui.AnimateSplashCoroutine
import app.ui.CheckUpdateCoroutine
import app.ui.DialogCancelListener
import app.ui.GenericClickListener
import app.ui.UpdateDownloadClickListener
import androidx.core.view.WindowCompat
import kotlin.jvm.internal.Ref
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.evsario.launcher.security.NxGuard
import com.evsario.launcher.update.VersionCheckService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    var fadeInSet: AnimatorSet? = null
    var outroSet: AnimatorSet? = null
    var updateDialog: Dialog? = null
    var isChecking = false
    var isDismissed = false
    val splashDelay = 1200L
    lateinit var ivLogo: View
    lateinit var tvBrand: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as? NexusXApp
        // finishAffinity closes every activity in this task, and the return skips all setup; an
        // application that is not a NexusXApp gives null, which is not TAMPERED, so startup goes
        // on.
        if (app?.guardResult == NxGuard.Result.TAMPERED) { finishAffinity(); return }
        try {
            window.setWindowAnimations(0)
            val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            @Suppress("DEPRECATION")
            manager.defaultDisplay.getRealMetrics(dm)
            CardAnimator.screenWidth = dm.widthPixels
            CardAnimator.screenHeight = dm.heightPixels
            CardAnimator.density = dm.density
            CardAnimator.densityDpi = dm.densityDpi
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            setContentView(R.layout.activity_splash)
            ivLogo = findViewById(R.id.ivLogo)
            tvBrand = findViewById(R.id.tvBrand)
            startIntroAnimation()
            lifecycleScope.launch {
                // The coroutine is bound to lifecycleScope, so if the activity is destroyed within
                // the 1200 ms the check never starts.
                delay(splashDelay)
                startVersionCheck()
            }
        } catch (e: Throwable) {
            // 初始化失败时直接进入主页
            runCatching {
                val intent = Intent(this, MainActivity::class.java)
                // NEW_TASK with CLEAR_TASK removes the task's existing activities so MainActivity
                // starts alone, and finish still runs if starting it throws.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            finish()
        }
    }

    fun startIntroAnimation() {
        // 轻量缓出曲线
        val soft = PathInterpolator(0.22f, 1.00f, 0.36f, 1.00f)
        val logoIn = ObjectAnimator.ofFloat(ivLogo, View.ALPHA, 0f, 1f).apply {
            duration = 480; startDelay = 0
            interpolator = soft
        }
        val brandIn = ObjectAnimator.ofFloat(tvBrand, View.ALPHA, 0f, 1f).apply {
            // The brand starts 160 ms after the logo and both last 480 ms, so the whole fade ends
            // at 640 ms.
            duration = 480; startDelay = 160
            interpolator = soft
        }
        // Kept in fadeInSet so onDestroy can cancel it if the activity closes mid-fade.
        fadeInSet = AnimatorSet().apply {
            playTogether(logoIn, brandIn)
            start()
        }
    }

    fun startVersionCheck() {
        // Checks run in order: a check already running or a dismissed splash, then a showing
        // dialog; isChecking is set before the launch, so a second call during the check returns
        // early.
        if (isChecking || isDismissed) return
        // 弹窗显示期间不再次触发检查
        if (updateDialog?.isShowing == true) return
        isChecking = true
        lifecycleScope.launch(block = CheckUpdateCoroutine(this))
    }

    /**
     * Launched in lifecycleScope with this activity, so it is cancelled along with the activity.
     */
    fun continueStartup() { lifecycleScope.launch(block = AnimateSplashCoroutine(this)) }

    /**
     * Instance form that forwards to the companion version, passing this activity.
     */
    fun showRetryDialog(title: String, message: String, onConfirm: () -> Any?) = showRetryDialog(this, title, message, onConfirm)

    fun showUpdateDialog(info: VersionCheckService.LatestInfo, optionalUpdate: Boolean) {
        // Skipping a finishing or destroyed activity keeps the dialog off a dead window; a dialog
        // already on screen is kept and no second one is built.
        if (isFinishing || isDestroyed) return
        if (updateDialog?.isShowing == true) return

        val dialog = Dialog(this, R.style.Theme_NexusX_Dialog_NoTitle)
        val view = layoutInflater.inflate(R.layout.dialog_update, null)
        val tvContent = view.findViewById<TextView>(R.id.tvUpdateContent)
        val progress = view.findViewById<ProgressBar>(R.id.progressUpdate)
        val tvStatus = view.findViewById<TextView>(R.id.tvUpdateStatus)
        val btnUpdate = view.findViewById<View>(R.id.btnUpdate)
        val tvUpdateText = view.findViewById<TextView>(R.id.tvUpdateText)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)

        // Trimmed notes pick the text: non-empty notes follow the version line, while blank notes
        // give one line whose ending depends on optionalUpdate.
        val notes = info.notes.trim().toString()
        tvContent.text = if (notes.isNotEmpty()) {
            "发现新版本 ${info.latestVersion}\n\n$notes"
        } else {
            if (optionalUpdate) {
                "发现新版本 ${info.latestVersion}, 升级体验更佳"
            } else {
                "发现新版本 ${info.latestVersion}," + "请先升级到最新版本再继续使用"
            }
        }
        tvStatus.text = "准备就绪"
        progress.progress = 0
        progress.isIndeterminate = false

        // One BooleanRef is passed to both the update and the cancel listeners, so both work on
        // the same flag object.
        val updating = Ref.BooleanRef()
        CardAnimator.applyPressEffect(btnUpdate, 0.96f, 2)
        // The listener receives the shared flag, the button and its label, the status text, this
        // activity, the progress bar and info.
        btnUpdate.setOnClickListener(UpdateDownloadClickListener(updating, btnUpdate, tvUpdateText, tvStatus, this, progress, info))

        // Only an optional update shows the cancel text; a forced update leaves the update button
        // as the only control, with back press as the way out.
        if (optionalUpdate) {
            tvCancel.visibility = View.VISIBLE
            CardAnimator.applyPressEffect(tvCancel, 0.96f, 2)
            tvCancel.setOnClickListener(GenericClickListener(updating, dialog, this, 0))
        } else {
            tvCancel.visibility = View.GONE
        }

        dialog.setContentView(view)
        // A back press cancels the dialog: the forced one closes the whole task, the optional one
        // continues startup. Touches outside never cancel it.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        if (!optionalUpdate) {
            dialog.setOnCancelListener {
                finishAffinity()
            }
        } else {
            dialog.setOnCancelListener(DialogCancelListener(this, dialog))
        }
        // When window is null, the size and background are left at the theme's values.
        dialog.window?.let {
            // Width is 88% of the screen width, e.g. 1080 px gives 950 px (950.4 truncated), while
            // height wraps the content.
            val w = (resources.displayMetrics.widthPixels * 0.88f).toInt()
            it.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Stored before show so startVersionCheck and a second showUpdateDialog see it, and
        // onDestroy can dismiss it.
        updateDialog = dialog
        dialog.show()
    }

    companion object {

        /**
         * The dialog cannot be cancelled, so the user must either confirm, which runs onConfirm,
         * or exit the task.
         */
        fun showRetryDialog(activity: SplashActivity, title: String, message: String, onConfirm: () -> Any?) {
            if (activity.isFinishing || activity.isDestroyed) return
            val result = runCatching {
                AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }
                    .setNegativeButton(R.string.exit) { _, _ -> activity.finishAffinity() }
                    .create()
                    .show()
            }
            // If building or showing the dialog throws, the task is closed so the splash is not
            // left with no way on.
            result.exceptionOrNull()?.let { activity.finishAffinity() }
        }
    }

    override fun onDestroy() {
        // The animators are cancelled and the dialog dismissed before super, so none of them
        // outlive the window; any null field is skipped.
        fadeInSet?.cancel(); outroSet?.cancel(); updateDialog?.dismiss(); super.onDestroy()
    }
}
