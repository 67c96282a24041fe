/*
 * Shows one web page, whose URL comes from an intent extra, and finishes at once if that extra is
 * null or blank. onCreate inflates the layout, finds the progress bar and web view, and registers
 * this activity as the page listener and an inner object as the script command listener before it
 * loads the URL. A page start shows the progress bar; a finish or an error hides it. The lifecycle
 * overrides pass resume, pause, activity results and teardown to the web view only after binding
 * is set. CreditWebLauncher starts new instances, and page scripts use it to open nested pages.
 */
package com.lormeren.video.business.subscription

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.bigdata.UnsupportedWebCallbacks
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.CommonWebViewClient2
import com.renvozo.webview.mtscript.ToggleState
import databinding.CreditWebBinding
import mediachooser.CommonWebViewListener
import views.ViewFinder

class CreditWebActivity : AppCompatActivity(), CommonWebViewListener {
    lateinit var binding: CreditWebBinding

    /**
     * Handles commands from page scripts; only opening a new page and toggling over-scroll are
     * overridden here.
     */
    private val commandListener = object : UnsupportedWebCallbacks() {
        override fun openWebView(
            activity: Activity?,
            urlString: String?,
            defaultToolBarDisplay: ToggleState?
        ) {
            // A null or blank URL is ignored; any other URL opens in a new instance of this
            // activity instead of replacing the current page.
            urlString?.takeIf { it.isNotBlank() }?.let {
                CreditWebLauncher.start(this@CreditWebActivity, it)
            }
        }

        override fun setBouncesEnabled(enabled: Boolean) {
            binding.creditWebView.overScrollMode = if (enabled) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here after finish skips all setup, so binding stays uninitialized; this is why
        // the lifecycle overrides check isInitialized.
        val url = intent.getStringExtra(EXTRA_URL)?.takeIf { it.isNotBlank() } ?: run {
            finish()
            return
        }
        // Lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val root = layoutInflater.inflate(2131558428, null, false)
        // Tracks which lookup is running, so that the exception at the end names the view that was
        // not found.
        var missingViewId = 2131361959
        val progressBar = ViewFinder.findChildViewById(2131361959, root) as ProgressBar?
        if (progressBar != null) {
            missingViewId = 2131361960
            val creditWebView = ViewFinder.findChildViewById(2131361960, root) as CommonWebView?
            if (creditWebView != null) {
                val layout = root as FrameLayout
                binding = CreditWebBinding(layout, progressBar, creditWebView)
                setContentView(layout)

                // All listeners and clients are attached before loadUrl, so the first page start
                // and finish already reach them.
                with(binding.creditWebView) {
                    setBackgroundColor(BACKGROUND_COLOR)
                    activity = this@CreditWebActivity
                    setEvaluateJavascriptEnable(true)
                    commonWebViewListener = this@CreditWebActivity
                    mtCommandScriptListener = commandListener
                    setWebChromeClient(CreditWebChromeClient(this@CreditWebActivity))
                    setWebViewClient(CommonWebViewClient2())
                }
                onBackPressedDispatcher.addCallback(this, CreditWebBackCallback(this))

                // Trusted HTTPS hosts get their query rebuilt with appTrack=true.
                var pageUrl: String = url
                val uri = Uri.parse(url)
                val trustedHosts = setOf(
                    Uri.parse("https://pre-wallet.example").host,
                    Uri.parse("https://wallet.example").host
                )
                if (uri.isHierarchical && uri.scheme == "https" && uri.host in trustedHosts) {
                    // The query is cleared and rebuilt so that existing appTrack and
                    // appTrackNotice values are dropped, and repeated parameters keep all their
                    // values in order.
                    val builder = uri.buildUpon().clearQuery()
                    val keptNames = uri.queryParameterNames.filter { it != "appTrack" && it != "appTrackNotice" }
                    for (name in keptNames) {
                        for (value in uri.getQueryParameters(name)) {
                            builder.appendQueryParameter(name, value)
                        }
                    }
                    pageUrl = builder.appendQueryParameter("appTrack", "true").build().toString()
                }
                binding.creditWebView.loadUrl(pageUrl)
                return
            }
        }
        // Reached only when one of the two lookups returned null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingViewId))
    }

    override fun onPageStarted(webView: CommonWebView, uri: Uri?) {
        binding.progressBar.isVisible = true
    }

    override fun onPageFinished(webView: CommonWebView) {
        binding.progressBar.isGone = true
    }

    override fun onReceivedError() {
        binding.progressBar.isGone = true
    }

    override fun onUrlLoading(webView: CommonWebView, uri: Uri?) = Unit

    fun onWebViewCreated(webView: CommonWebView) = Unit

    override fun onUnhandledUrl(webView: CommonWebView, uri: Uri?) = Unit

    @Deprecated("Deprecated in Android")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (this::binding.isInitialized) {
            binding.creditWebView.handleActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onResume() {
        super.onResume()
        if (this::binding.isInitialized) {
            binding.creditWebView.onResume()
        }
    }

    /**
     * The web view is paused before super.onPause, the reverse of the order used in onResume.
     */
    override fun onPause() {
        if (this::binding.isInitialized) {
            binding.creditWebView.onPause()
        }
        super.onPause()
    }

    /**
     * The web view is detached from its parent and emptied before destroy is called.
     */
    override fun onDestroy() {
        if (this::binding.isInitialized) {
            val webView = binding.creditWebView
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.removeAllViews()
            webView.destroy()
        }
        super.onDestroy()
    }

    /**
     * Builds the explicit intent with the URL extra that onCreate reads.
     */
    object CreditWebLauncher {
        fun start(context: Context, url: String) {
            context.startActivity(
                Intent(context, CreditWebActivity::class.java).putExtra(EXTRA_URL, url)
            )
        }
    }

    companion object {
        private const val EXTRA_URL = "credit_web_url"
        /**
         * Dark grey background that is set on the web view before any page loads.
         */
        val BACKGROUND_COLOR = Color.rgb(22, 23, 25)
    }
}
