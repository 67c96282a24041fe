package com.lormeren.video.business.enhance.video

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class QuickModeLogAction(
    private val screen: VideoEnhanceScreen,
    private val icon: String?,
    private val targetType: String?,
    private val withMemeId: Boolean,
) : (AnalyticsEventBuilder) -> Unit {
    /**
     * mode is always quick. from falls back to homepage when dayuFrom is null. meme_id is
     * added only when withMemeId is set and multiTaskId is non-null.
     */
    override fun invoke(p1: AnalyticsEventBuilder) {
        p1.addStringParam("mode", "quick")
        p1.addStringParam("from", screen.dayuFrom ?: "homepage")
        icon?.let { p1.addStringParam("icon_name", it) }
        targetType?.let { p1.addStringParam("target_type", it) }
        if (withMemeId) {
            val memeId = screen.multiTaskId
            if (memeId != null) {
                p1.addStringParam("meme_id", memeId)
            }
        }
    }
}
