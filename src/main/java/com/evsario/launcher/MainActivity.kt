package com.evsario.launcher

import app.dashboard.DashboardFragment
import app.dashboard.GameWorkbenchDialog
import app.dashboard.GamesafeFragment
import app.dashboard.ProgramConfigFragment
import app.dashboard.SettingsFragment
import androidx.core.view.GestureDetectorCompat
import app.text.StringUtils
import app.ui.BackPressHandler
import app.ui.SwipeGestureListener
import app.ui.PageSelectCallback
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.evsario.launcher.databinding.ActivityMainBinding
import com.evsario.launcher.nexus.NexusPrefs
import com.evsario.launcher.security.NxGuard
import listener.ViewTouchListener

class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    var currentPage = DEFAULT_PAGE
    var isNavigating = false
    var scrollDistanceX = 0f
    var swipeHintShown = false
    lateinit var swipeHandler: GestureDetectorCompat
    val swipeMinDistance = 50f
    val swipeMinVelocity = 100f
    lateinit var swipeHintLeft: View
    lateinit var swipeHintRight: View
    val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val DEFAULT_PAGE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val guardResult = (application as? NexusXApp)?.guardResult
        if (guardResult == NxGuard.Result.TAMPERED) {
            finishAffinity()
            return
        }

        if (!NexusPrefs.isLoggedIn(this)) {
            val intent = Intent(this, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            finish()
            return
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        swipeHintLeft = binding.swipeHintLeft
        swipeHintRight = binding.swipeHintRight

        swipeHandler = GestureDetectorCompat(this, SwipeGestureListener(this))

        binding.root.setOnTouchListener(ViewTouchListener(this, 1))

        binding.bottomNav.setOnItemSelected(PageSelectCallback(this, 0))
        binding.bottomNav.setOnItemReselected(PageSelectCallback(this, 1))
        binding.bottomNav.setItemActiveIndex(DEFAULT_PAGE)

        if (savedInstanceState == null) {
            replaceFragment(DashboardFragment(), false)
            binding.bottomNav.setItemActiveIndex(DEFAULT_PAGE)
        } else {
            currentPage = savedInstanceState.getInt("current_page", DEFAULT_PAGE)
            binding.bottomNav.setItemActiveIndex(currentPage)
        }

        onBackPressedDispatcher.addCallback(this, BackPressHandler(this))
    }

    fun selectPage(index: Int) {
        if (isNavigating || index == currentPage) return
        isNavigating = true

        try {
            val fragment = when (index) {
                0 -> DashboardFragment()
                1 -> ProgramConfigFragment()
                2 -> SettingsFragment()
                3 -> GamesafeFragment()
                else -> DashboardFragment()
            }
            replaceFragment(fragment, animate = true)
            currentPage = index
            binding.bottomNav.setItemActiveIndex(index)
            hideSwipeHints()
            binding.root.postDelayed({ isNavigating = false }, 260L)
        } catch (e: Exception) {
            isNavigating = false
        }
    }

    fun replaceFragment(fragment: Fragment, animate: Boolean) {
        supportFragmentManager.commit {
            if (animate) setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                0, 0
            )
            replace(R.id.fragmentContainer, fragment)
        }
    }

    fun openGame(gameId: String, autoRun: Boolean) {
        if (supportFragmentManager.isStateSaved) return
        if (gameId == "driver_flash") {
            showWorkbenchDialog(gameId, autoRun)
        } else {
            val prefs = getSharedPreferences("usa_disclaimer", MODE_PRIVATE)
            if (!prefs.getBoolean("accepted_v1", false)) {
                val dialog = Dialog(this, R.style.NFLoginDialog)
                val dialogView = layoutInflater.inflate(R.layout.dialog_disclaimer, null)
                dialogView.findViewById<TextView>(R.id.disclaimerCancel).setOnClickListener {
                    dialog.dismiss()
                }
                dialogView.findViewById<TextView>(R.id.disclaimerContinue).setOnClickListener {
                    prefs.edit().putBoolean("accepted_v1", true).apply()
                    dialog.dismiss()
                    showWorkbenchDialog(gameId, autoRun)
                }
                dialog.setContentView(dialogView)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                val maxW = (360 * resources.displayMetrics.density + 0.5f).toInt()
                val screenW = resources.displayMetrics.widthPixels - (32 * resources.displayMetrics.density + 0.5f).toInt()
                dialog.window?.setLayout(
                    minOf(screenW, maxW),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                dialog.show()
            } else {
                showWorkbenchDialog(gameId, autoRun)
            }
        }
    }

    fun showWorkbenchDialog(gameId: String, autoRun: Boolean) {
        val fm = supportFragmentManager
        val existingDialog = fm.findFragmentByTag("game_workbench_dialog") as? GameWorkbenchDialog
        existingDialog?.dismissAllowingStateLoss()
        val gameName = when (gameId) {
            "pubgmhd" -> getString(R.string.game_pubgmhd)
            "cfm" -> getString(R.string.game_cfm)
            "uam" -> getString(R.string.game_uam)
            "rmcn" -> getString(R.string.game_rmcn)
            "codev" -> getString(R.string.game_codev)
            "delta" -> getString(R.string.game_delta)
            "nexus" -> "USA"
            "sgame" -> getString(R.string.game_sgame)
            else -> if (StringUtils.isWorkbenchId(gameId)) "WORKBENCH"
                    else gameId
        }
        val dialog = GameWorkbenchDialog()
        dialog.arguments = Bundle().apply {
            putString("game_id", gameId)
            putString("game_name", gameName)
            putBoolean("auto_run", autoRun)
        }
        dialog.show(supportFragmentManager, "game_workbench_dialog")
    }

    fun hideSwipeHints() {
        swipeHintLeft.visibility = View.GONE
        swipeHintRight.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_page", currentPage)
    }

}
