package com.lormeren.video.business.subscription

import androidx.activity.OnBackPressedCallback

/**
 * Enabled from construction, so every back press lands here; the page's own history is unwound
 * before the activity may close.
 */
class CreditWebBackCallback(private val activity: CreditWebActivity) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (activity.binding.creditWebView.canGoBack()) {
                activity.binding.creditWebView.goBack()
                return
            }
            // The web view keeps its own back handling in this state; run its handler instead of finishing.
            if (activity.binding.creditWebView.isNavigatorBack) {
                val webView = activity.binding.creditWebView
                if (webView.isNavigatorBack) {
                    webView.navigationListener?.onBack()
                }
            } else {
                activity.finish()
            }
        }
    }
