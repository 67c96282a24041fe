/*
 * Opens the Play Store subscriptions screen when this span is tapped, and draws the span bold and
 * underlined in the theme's primary color.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import app.pricing.ClickGuard

/**
 * “点击Google”，跳转到对应的订阅页面
 */
class GooglePlaySubscriptionSpan(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        Logger2.logd("getToGoogleLinkClickSpan", "getToGoogleLinkClickSpan")
        if (!ClickGuard.isFastDoubleClick()) {
            MTSub.openPlayStoreSubscriptions(context, "")
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        val value = TypedValue()
        // Passing true resolves references, so value.data holds the resolved attribute value
        // rather than a reference id.
        context.theme.resolveAttribute(R.attr.colorPrimary, value, true)
        ds.color = value.data
        ds.isFakeBoldText = true
        ds.isUnderlineText = true
    }
}
