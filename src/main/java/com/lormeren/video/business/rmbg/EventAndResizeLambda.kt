/*
 * Handles an analytics callback or a player-view setup, chosen by id. Id 0 adds three fixed
 * Chinese-labelled parameters to an event. Any other id casts arg to PlayerView and sets its
 * resize mode.
 */
package com.lormeren.video.business.rmbg

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

internal class EventAndResizeLambda(
    private val id: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (id) {
        0 -> {
            val builder = arg as AnalyticsEventBuilder
            builder.addStringParam("page_name", "首页")
            builder.addStringParam("from", "图片编辑")
            builder.addStringParam("edit_func", "智能抠图")
            Unit
        }

        else -> {
            val view = arg as com.google.android.exoplayer2.ui.PlayerView
            view.setResizeMode(4)
            Unit
        }
    }

}
