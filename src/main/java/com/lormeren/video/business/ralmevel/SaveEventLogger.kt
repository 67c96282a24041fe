/*
 * Fills a save analytics event with fixed action and icon names and the source, which is
 * "homepage" when null. It adds a target type only when the state holder has one.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

internal class SaveEventLogger(
    private val from: String?,
    private val stateHolder: BaseEditStudioStateHolder
) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(event: AnalyticsEventBuilder) {
        event.addStringParam("action", "save")
        event.addStringParam("from", from ?: "homepage")
        event.addStringParam("icon_name", "aiclip")
        stateHolder.peekDayuSaveTargetType()?.let {
            event.addStringParam("target_type", it)
        }
    }
}
