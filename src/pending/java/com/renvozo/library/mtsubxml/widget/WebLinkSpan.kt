/*
 * A clickable span for one product item. For a free-trial item it opens the simple web activity
 * with the configured theme path, the period's payTitle and the agreements title string. For any
 * other item it passes the listener's pay mode and the period's pay type to the pay-flow listener.
 * It removes the underline and leaves the paint colour unchanged.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import appcontext.AppContextHolder
import app.pricing.ClickGuard
import app.subscription2.isFreeTrial
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.SubSimpleWebActivity
import com.renvozo.library.mtsubxml.ui.SubscriptionPanel

class WebLinkSpan constructor(
    private val item: ProductListData.ListData,
    private val context: Context,
    private val config: MTSubWindowConfigForServe,
    private val listener: SubscriptionPanel.LinkSpanParams,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // A true result from ClickGuard.check() ignores the click.
        if (ClickGuard.check())
            return
        if (item.isFreeTrial) {
            SubSimpleWebActivity.start(
                context,
                config.themePathInt,
                item.period.payTitle,
                false,
                AppContextHolder.appContext?.resources?.getString(R.string.subs_mtsub_title_in_agreements).toString()
            )
        } else {
            val payType = item.period.payType
            // If payFlowListener is null, clicking a non-trial item does nothing.
            listener.outer.payFlowListener?.onLinkClick(listener.payMode, payType)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
