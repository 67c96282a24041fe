/*
 * Adds two fixed string parameters to an analytics event builder: a popup name and popup_button
 * set to "no".
 */
package com.lormeren.video.dialog

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class SharePopupEventLogger : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(config: AnalyticsEventBuilder) {
        config.addStringParam("popup_name", "分享弹窗")
        config.addStringParam("popup_button", "no")
    }
}
