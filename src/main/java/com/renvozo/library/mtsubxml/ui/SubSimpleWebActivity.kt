/*
 * Shows one URL in a CommonWebView inside its own activity. Launcher.start packs the theme, URL,
 * full-screen flag, title and back-handling flag into the intent, and onCreate reads them back.
 * onCreate also builds the binding, chooses between a full-screen window and a visible top bar,
 * and wires three nested helpers: CommandListener for script commands, ProgressChromeClient for
 * the loading dialog and title, and ErrorWebViewClient for the error button. Every other lifecycle
 * method reads the binding with !!, so each one needs onCreate to have finished. The web view is
 * forwarded pause, resume and activity results, and it is detached and destroyed in onDestroy.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.Logger2
import app.bigdata.UnsupportedWebCallbacks
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.webview.core.CommonWebChromeClient
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.CommonWebViewClient2
import com.renvozo.webview.mtscript.ToggleState
import databinding.WebActivityBinding
import mediachooser.CommonWebViewListener
import views.ViewFinder

open class SubSimpleWebActivity : BaseCompatActivity(), CommonWebViewListener {
    object Launcher {
        /**
         * The title defaults to empty, and "ph_b" is always true here, so pages opened this way
         * let the web view take back presses first.
         */
        fun start(context: Context, themeId: Int, url: String, fullScreen: Boolean, pageTitle: String = "") {
            val intent = Intent(context, SubSimpleWebActivity::class.java)
            intent.putExtra("themeId", themeId)
            intent.putExtra("url", url)
            intent.putExtra("p_f_s", fullScreen)
            intent.putExtra("p_t", pageTitle)
            intent.putExtra("ph_b", true)

            // A context that is not an activity has no task to start into, so Android requires
            // NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var binding: WebActivityBinding? = null
    /**
     * Replaced in onCreate by the "themeId" extra, or by -1 when that extra is absent.
     */
    var themeId: Int = 1

    private var url: String? = ""
    private var fullScreen = true
    private var pageTitle: String? = ""
    private var handleBack = true
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of activities started for the page are passed to the web view so it can deliver
        // them.
        binding!!.webView.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back first walks the web history. If the navigator is marked closed, the navigation
        // listener is told and the press is consumed. In every other case, and whenever handleBack
        // is false, the default back behaviour runs.
        if (handleBack) {
            if (binding!!.webView.canGoBack()) {
                binding!!.webView.goBack()
                return
            }

            if (binding!!.webView.isNavigatorClose) {
                // The press is consumed even when no listener is set.
                if (binding!!.webView.isNavigatorClose && binding!!.webView.navigationListener != null) {
                    binding!!.webView.navigationListener!!.onClose()
                }
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeId = intent.getIntExtra("themeId", -1)
        pageTitle = intent.getStringExtra("p_t")
        // The theme is applied before inflating so the inflated views pick it up.
        setTheme(themeId)
        val root: View = layoutInflater.inflate(R.layout.web_activity, null, false)
        // Every child view is required; the first missing one aborts with its resource name
        val webView = ViewFinder.findChildViewById(R.id.mtsub_web_view, root) as CommonWebView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.mtsub_web_view))
        val backButton = ViewFinder.findChildViewById(R.id.mtsub_web_back, root) as FontIconView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.mtsub_web_back))
        val topBar = ViewFinder.findChildViewById(R.id.mtsub_web_top_bar, root) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.mtsub_web_top_bar))
        val closeButton = ViewFinder.findChildViewById(R.id.mtsub_web_close, root) as FontIconView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.mtsub_web_close))
        val titleText = ViewFinder.findChildViewById(R.id.mtsub_web_title, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.mtsub_web_title))
        // The root must be a ConstraintLayout, or this cast throws.
        val layout = root as ConstraintLayout
        binding = WebActivityBinding(layout, webView, backButton, topBar, closeButton, titleText)
        setContentView(layout)
        url = intent.getStringExtra("url")
        // A missing URL becomes empty so the url!! passed to loadUrl cannot throw.
        if (url == null) {
            url = ""
        }
        fullScreen = intent.getBooleanExtra("p_f_s", true)
        // Full screen makes the status bar translucent and puts the page at the very top.
        // Otherwise the top bar is shown and the page is pushed down by the top-margin dimension.
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (binding!!.webView.layoutParams is MarginLayoutParams) {
                val layoutParams = binding!!.webView.layoutParams as MarginLayoutParams
                layoutParams.topMargin = 0
            }
        } else {
            binding!!.topBar.visibility = View.VISIBLE
            if (binding!!.webView.layoutParams is MarginLayoutParams) {
                val layoutParams = binding!!.webView.layoutParams as MarginLayoutParams
                layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.mtsub_web_top_margin)
            }
        }
        handleBack = intent.getBooleanExtra("ph_b", true)
        // The script listener and both clients are set before loadUrl so the first page's events
        // already reach them.
        binding!!.webView.setEvaluateJavascriptEnable(true)
        binding!!.webView.mtCommandScriptListener = CommandListener(this)
        binding!!.webView.setWebChromeClient(ProgressChromeClient(this))
        binding!!.webView.setWebViewClient(ErrorWebViewClient(this))
        binding!!.webView.loadUrl(url!!)
        // Back and close share one listener.
        val clickListener = FinishActivityClickListener2(this)
        binding!!.backButton.setOnClickListener(clickListener)
        binding!!.closeButton.setOnClickListener(clickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is detached from its parent before its children are removed and it is
        // destroyed.
        if (binding!!.webView.parent != null && binding!!.webView.parent is ViewGroup) {
            val parent = binding!!.webView.parent as ViewGroup
            parent.removeView(binding!!.webView)
        }
        binding!!.webView.removeAllViews()
        binding!!.webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding!!.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding!!.webView.onResume()
    }

    override fun onUrlLoading(webView: CommonWebView, uri: Uri?) {
    }

    override fun onPageStarted(webView: CommonWebView, uri: Uri?) {
    }

    override fun onPageFinished(webView: CommonWebView) {
    }

    private val logTag: String = "MTSubWeb"

    class CommandListener(private val activity: SubSimpleWebActivity) : UnsupportedWebCallbacks() {
        override fun setTitle(title: String?) {
            // Script titles only go to the title text outside full screen, since the top bar is
            // shown only then.
            if (!activity.fullScreen) {
                activity.binding!!.titleText.setText(title)
            }
        }

        override fun openWebView(context: Activity?, webUrl: String?, states: ToggleState?) {
            if (!webUrl.isNullOrEmpty()) {
                // The new page keeps this theme and takes full screen from states.enabled. A
                // non-empty URL with null states throws here.
                Launcher.start(activity, activity.themeId, webUrl, states!!.enabled)
            } else {
                // An empty or null URL opens nothing and is only logged at level 5.
                Logger2.c(5, activity.logTag, null, "input unknown value of $context, $webUrl")
            }
        }
    }

    class ProgressChromeClient(private val activity: SubSimpleWebActivity) : CommonWebChromeClient() {
        override fun onProgressChanged(webView: WebView?, progress: Int) {
            // Below 100 the loading dialog is shown. At 100 the code first closes the fragment
            // tagged "VipSubLoadingDialog", then the static sInstance, and only logs when neither
            // exists.
            if (progress < 100) {
                // Show loading dialog
                VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(activity, activity.themeId)
            } else {
                // Hide loading dialog
                val fragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
                if (fragment is VipSubLoadingDialog) {
                    Logger2.a("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                    fragment.dismissAllowingStateLoss()
                } else if (VipSubLoadingDialog.sInstance != null) {
                    Logger2.a("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    VipSubLoadingDialog.sInstance?.dismissAllowingStateLoss()
                } else {
                    Logger2.a("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (!activity.fullScreen) {
                activity.binding!!.titleText.setText(title)
                // A non-empty title from the intent replaces the page's own title, which is set
                // just before it.
                if (!activity.pageTitle.isNullOrEmpty() && activity.pageTitle!!.length > 0) {
                    activity.binding!!.titleText.setText(activity.pageTitle)
                }
            }
        }
    }

    class ErrorWebViewClient(private val activity: SubSimpleWebActivity) : CommonWebViewClient2() {
        private fun updateErrorButton(url: String?, isError: Boolean) {
            // The back button acts as the error button only in full-screen mode. It changes only
            // while the current URL equals the launched URL, so errors on later pages leave it
            // alone. A page start hides it and every error callback shows it.
            if (!activity.fullScreen || url == null) {
                Logger2.a(activity.logTag, "not need show error btn")
                return
            }

            if (TextUtils.equals(url, activity.url)) {
                activity.binding!!.backButton.visibility = if (isError) View.VISIBLE else View.GONE
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            updateErrorButton(url, false)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // The web view's current URL is used rather than the request's, so a failing resource
            // on the start page also shows the button.
            updateErrorButton(view?.url, true)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            updateErrorButton(view?.url, true)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            updateErrorButton(view?.url, true)
        }
    }
}
