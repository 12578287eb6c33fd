/*
 * In-app browser that reads the url and title extras, closes with a toast when url is blank, and
 * otherwise sets up cookies and WebView settings before loading the page. Page events go to
 * WebPageClient and WebChromeHandler, which are given this activity, and isPageLoading is read by
 * a 30-second check posted on the WebView. Back first walks the WebView history, then closes.
 */
package com.evsario.launcher

import app.ui.CardAnimator
import app.ui.WebChromeHandler
import app.ui.WebPageClient
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class WebActivity : AppCompatActivity() {

    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    lateinit var progressSpinner: ProgressBar
    lateinit var btnBack: ImageButton
    lateinit var btnRefresh: ImageButton
    lateinit var btnCopy: ImageButton
    lateinit var tvTitle: TextView

    var url: String = ""
    var isPageLoading = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""

        // The return right after finish keeps any lateinit view from being touched; blank also
        // covers missing extras, which became empty strings.
        if (url.isBlank()) {
            Toast.makeText(this, getString(R.string.web_error), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressTop)
        progressSpinner = findViewById(R.id.progressBottom)
        btnBack = findViewById(R.id.btnBack)
        btnRefresh = findViewById(R.id.btnRefresh)
        btnCopy = findViewById(R.id.btnCopy)
        tvTitle = findViewById(R.id.tvTitle)

        if (!title.isBlank()) {
            tvTitle.text = title
        }

        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookies are set per WebView, so webView must be bound before this call.
            setAcceptThirdPartyCookies(webView, true)
        }

        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setLoadWithOverviewMode(true)
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // NEVER_ALLOW blocks http subresources on an https page.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        // 在系统 UA 后追加应用标识
        val originalUA = settings.userAgentString ?: ""
        // The tag is appended after one space, e.g. a UA ending in Mobile Safari/537.36 becomes
        // Mobile Safari/537.36 USALauncher/1.0.
        settings.userAgentString = "$originalUA USALauncher/1.0"

        webView.webViewClient = WebPageClient(this)
        webView.webChromeClient = WebChromeHandler(this)

        webView.loadUrl(url)

        // Same order as onBackPressed: history first, then finish.
        btnBack.setOnClickListener { if (webView.canGoBack()) webView.goBack() else finish() }
        btnRefresh.setOnClickListener { webView.reload() }
        btnCopy.setOnClickListener {
            val cb = ContextCompat.getSystemService(this, ClipboardManager::class.java)
            // The WebView's current URL is preferred, so a redirected page is copied; the starting
            // url is used while it is null.
            cb?.setPrimaryClip(ClipData.newPlainText("URL", webView.url ?: url))
            Toast.makeText(this@WebActivity, getString(R.string.copied), Toast.LENGTH_SHORT).show()
        }
        listOf(btnBack, btnRefresh, btnCopy).forEach { CardAnimator.applyPressEffect(it, 0.9f, 2) }

        findViewById<View>(R.id.topBar)?.let { CardAnimator.playEntrance(it, 0L, -16f) }
        // The page enters 80 ms after the top bar and from the opposite offset, +24 against -16.
        CardAnimator.playEntrance(webView, 80L, 24f)

        // 30 秒后仍在加载则提示失败
        webView.postDelayed({
            // Clearing the flag and hiding the spinner means this post shows the toast at most
            // once.
            if (isPageLoading) {
                isPageLoading = false
                progressSpinner.visibility = View.GONE
                Toast.makeText(this, getString(R.string.web_error), Toast.LENGTH_SHORT).show()
            }
        }, 30_000L)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // runCatching keeps a failing teardown from skipping super.onDestroy; after an early
        // return for a blank url, webView is unbound and that throw is caught here.
        runCatching {
            webView.stopLoading()
            webView.removeAllViews()
            webView.destroy()
        }
        super.onDestroy()
    }
}
