package app.cashier

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renvozo.iab.googlepay.internal.dukpay.DukpayCheckoutActivity

/**
 * Keeps web pages of the checkout in its WebView and lets the activity decide about any other
 * scheme (block it or open an app).
 */
internal class CheckoutWebViewClient(private val activity: DukpayCheckoutActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: return false
        return DukpayCheckoutActivity.handleUrlLoading(activity, view, url)
    }
}
