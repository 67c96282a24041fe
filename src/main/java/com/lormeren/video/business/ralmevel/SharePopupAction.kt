package com.lormeren.video.business.ralmevel

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * Tags a share-popup event with the popup name that SharePopupEventLogger sends with its clicks.
 * [kind] tells the call site apart; the impression (kind 1) carries no button value.
 */
class SharePopupAction(private val kind: Int) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addStringParam("popup_name", "分享弹窗")
    }
}
