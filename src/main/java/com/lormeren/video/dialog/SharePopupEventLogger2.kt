/*
 * Adds a fixed popup name and popup_button "yes" as string parameters on an analytics event
 * builder.
 */
package com.lormeren.video.dialog

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class SharePopupEventLogger2 : Function1<AnalyticsEventBuilder,Unit> {
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addStringParam("popup_name", "分享弹窗")
        builder.addStringParam("popup_button", "yes")
    }
}
