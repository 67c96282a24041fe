/*
 * Click handler for the payment-channel button: it reports a vip_pay_channel_click event tagged
 * with the host config's trace id, then asks the host to submit payment. If the host has no
 * presenter, nothing is sent or submitted.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import app.analytics.SubStatistics
import app.subscription2.getPlatformConfig

/**
 * 支付渠道按钮点击事件实现
 */
internal class PayChannelClickListener(
    private val host: VipSubMdDialogFragment,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val presenter = host.presenter ?: return
        val product = presenter.productAdapter?.findSelectedProduct()
        if (product != null) {
            host.windowCallback?.apply {
            }
        }
        val eventParam = HashMap<String, String>().apply {
            // With no selected product, neither half_window_type nor pay_channel is added, and the
            // event still fires with an empty map.
            presenter.productAdapter?.findSelectedProduct()?.let { product ->
                // 半价营销类型：周期半价（4）；迁移半价（5）
                if (product.meidouRights.count.isNotEmpty()) {
                    put("half_window_type", "5")
                } else {
                    put("half_window_type", "4")
                }
            }
            presenter.productAdapter?.findSelectedProduct()?.getPlatformConfig()?.let { config ->
                put("pay_channel", config.payChannel)
            }
        }

        SubStatistics.sendEventWithParams(
            "vip_pay_channel_click",
            trace_id = host.config.pointArgs.traceId,
            customParams = eventParam,
        )

        host.submitPayment(null, false)
    }
}
