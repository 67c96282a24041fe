package com.lormeren.video.business.subscription

import androidx.activity.OnBackPressedCallback

/**
 * Enabled from construction, so every back press lands here; the page's own history is unwound
 * before the activity may close.
 */
class CreditWebBackCallback(private val activity: CreditWebActivity) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (activity.binding.webView.canGoBack()) {
                activity.binding.webView.goBack()
                return
            }
            // The web view keeps its own back handling in this state; run its handler instead of finishing.
            if (activity.binding.webView.k) {
                val webView = activity.binding.webView
                if (webView.k) {
                    webView.l?.b()
                }
            } else {
                activity.finish()
            }
        }
    }
