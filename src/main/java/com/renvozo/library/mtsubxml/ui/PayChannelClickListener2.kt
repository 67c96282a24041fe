/*
 * Click handler for the pay channel area. It sends a vip_pay_channel_click event, then submits the
 * selected product through the given VipSubDialogFragment. The event always carries
 * half_window_type 0 and the tab code. It carries pay_channel only when a product is selected and
 * that product has a platform config.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.SubStatistics
import android.view.View
import app.subscription2.OrderExtensions

class PayChannelClickListener2(private val presenter: VipSubDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val params = hashMapOf<String, String>(
            "half_window_type" to "0"
        )
        val product = presenter.dialogPresenter.productAdapter?.findSelectedProduct()
        if (product != null) {
            val platformConfig = OrderExtensions.getPlatformConfig(product)
            if (platformConfig != null) {
                params["pay_channel"] = platformConfig.payChannel
            }
        }
        params["tab_code"] = presenter.tabCode
        SubStatistics.trackEvent(
            "vip_pay_channel_click",
            traceId = presenter.config.pointArgs.traceId,
            customParams = params
        )
        presenter.submitSelectedProduct()
    }
}
