package mediachooser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.renvozo.webview.core.CommonWebView

/**
 * Page events of a [CommonWebView], for the screen that hosts it. Every method has a do-nothing
 * default.
 */
interface CommonWebViewListener {

    /** A url the web view is about to load, before scripts and interceptors look at it. */
    fun onUrlLoading(webView: CommonWebView, uri: Uri?) {}

    /** A url that no script or interceptor handled; the web view then opens it with an intent. */
    fun onUnhandledUrl(webView: CommonWebView, uri: Uri?) {}

    /** A network, file or content page started loading. */
    fun onPageStarted(webView: CommonWebView, uri: Uri?) {}

    /** The page finished loading. */
    fun onPageFinished(webView: CommonWebView) {}

    /** The page failed to load. */
    fun onReceivedError() {}

    /** The page finished without error, so a query url kept for a retry can be dropped. */
    fun onClearQueryUrl() {}

    companion object {
        /**
         * Starts [intent] from [activity]. False when there is no intent or no app can open it.
         */
        @JvmStatic
        fun startIntent(activity: Activity, intent: Intent?): Boolean {
            if (intent == null) return false
            return try {
                activity.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            } catch (e: SecurityException) {
                false
            }
        }
    }
}
