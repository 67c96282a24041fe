/*
 * Shows a checkout page in a full-screen WebView, taking the URL from the extra set by
 * CheckoutIntentFactory.createIntent. A URL that is not a web URL is handed to launchExternalUrl,
 * and the activity then finishes. Otherwise the WebView gets JavaScript, DOM storage and cookies
 * (third-party cookies included), and file and content access are turned off. handleUrlLoading
 * keeps web URLs inside the WebView, swallows blocked or scheme-less URLs, and sends every other
 * URL to an external app.
 */
package com.renvozo.iab.googlepay.internal.dukpay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import app.cashier.CheckoutWebViewClient
import app.cashier.UrlUtils
import com.renvozo.iab.googlepay.internal.util.LogUtils

internal class DukpayCheckoutActivity : Activity() {

    private var webView: WebView? = null


    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val checkoutUrl = intent.getStringExtra(CheckoutIntentFactory.EXTRA_CHECKOUT_URL).orEmpty()
        // On this path no WebView exists yet, so launchExternalUrl cannot use a
        // browser_fallback_url.
        if (!UrlUtils.isHttpUrl(checkoutUrl)) {
            launchExternalUrl(
                webView = null,
                url = checkoutUrl,
            )
            finish()
            return
        }

        val resolvedWebView = WebView(this).also { webView = it }
        setContentView(
            resolvedWebView,
            android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            ),
        )

        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(resolvedWebView, true)
        with(resolvedWebView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(false)
            cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
            allowFileAccess = false
            allowContentAccess = false
        }
        resolvedWebView.webViewClient = CheckoutWebViewClient(this)

        // On a fresh start the page loads from the extra. After recreation the history saved in
        // onSaveInstanceState is restored instead of reloading the page.
        if (savedInstanceState == null) {
            resolvedWebView.loadUrl(checkoutUrl)
        } else {
            resolvedWebView.restoreState(savedInstanceState)
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val activeWebView = webView
        if (activeWebView?.canGoBack() == true) {
            activeWebView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    override fun onDestroy() {
        val destroyingWebView = webView
        // The field is cleared first, so later calls such as onBackPressed see null. The checkout
        // client is replaced before destroy so that it stops receiving callbacks for the dying
        // view.
        webView = null
        destroyingWebView?.stopLoading()
        destroyingWebView?.webViewClient = WebViewClient()
        destroyingWebView?.destroy()
        super.onDestroy()
    }

    /**
     * Builds an intent from the URL: "intent:" URLs are parsed as intent URIs, and anything else
     * becomes an ACTION_VIEW intent. Returns true when an activity starts or when a web fallback
     * loads into webView. Otherwise it returns false, including when parsing throws, since
     * recoverCatching logs the error.
     */
    fun launchExternalUrl(webView: WebView?, url: String): Boolean {
        return runCatching {
            val intent = if (UrlUtils.getScheme(url) == "intent") {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            // Adding BROWSABLE and clearing the component and selector means the URL cannot name
            // an explicit target, so only activities that accept browsable links can resolve it.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            try {
                startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                if (webView != null && !fallbackUrl.isNullOrBlank() && UrlUtils.isHttpUrl(fallbackUrl)) {
                    webView.loadUrl(fallbackUrl)
                    true
                } else {
                    LogUtils.error(e.toString())
                    false
                }
            }
        }.recoverCatching {
            LogUtils.error(it.toString())
            false
        }.getOrDefault(false)
    }

    companion object {
        // Web urls stay in the WebView; other schemes are blocked or handed to an external app.
        @JvmStatic
        fun handleUrlLoading(activity: DukpayCheckoutActivity, view: WebView?, url: String): Boolean {
            // Returning false lets the WebView load http(s) pages itself. Every other URL is
            // consumed (returns true), whether it is blocked or handed off.
            if (UrlUtils.isHttpUrl(url)) {
                return false
            }
            val scheme = UrlUtils.getScheme(url)
            if (scheme == null || UrlUtils.blockedSchemes.contains(scheme) || UrlUtils.isHttpUrl(url)) {
                LogUtils.error("[DukpayCheckoutActivity] blocked unsupported url scheme = [" + UrlUtils.getScheme(url) + "]")
                return true
            }
            activity.launchExternalUrl(view, url)
            return true
        }
    }

    object CheckoutIntentFactory {
        const val EXTRA_CHECKOUT_URL = "com.renvozo.iab.googlepay.extra.DUKPAY_CHECKOUT_URL"

        @JvmStatic
        fun createIntent(context: Context, checkoutUrl: String): Intent {
            return Intent(context, DukpayCheckoutActivity::class.java)
                .putExtra(EXTRA_CHECKOUT_URL, checkoutUrl)
        }
    }

}
