/*
 * Reports each pay button callback as a "mtsub_pay_button_callback" analytics event with the
 * product's id, type and subscription period, and with the callback state as a custom parameter.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.SubStatistics as EventTracker
import billing.model.ProductListData

internal class PayButtonAnalyticsCallback(private val gate: PayGate) : (String, ProductListData.ListData) -> Unit {
    override fun invoke(callbackState: String, listData: ProductListData.ListData) = EventTracker.trackEvent(
        "mtsub_pay_button_callback",
        productId = listData.productId,
        productType = listData.productType,
        subPeriod = listData.subPeriod,
        customParams = mapOf("callback_state" to callbackState),
    )
}
