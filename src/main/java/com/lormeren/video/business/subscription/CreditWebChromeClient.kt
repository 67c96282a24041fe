/*
 * Extends the common chrome client so that the activity's progress bar follows page-load progress.
 */
package com.lormeren.video.business.subscription

import android.view.View
import android.webkit.WebView
import com.renvozo.webview.core.CommonWebChromeClient

/** Shows the loading indicator until the page has finished loading. */
class CreditWebChromeClient(private val activity: CreditWebActivity) : CommonWebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Any value below 100, such as 40, shows the bar; only exactly 100 hides it with GONE.
            activity.binding.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }
    }
