/*
 * Fills an analytics event with fixed quick-clip params, the source page, an optional save target
 * type, and a 0/1 flag for each of retouch, face reshape, body sculpt and makeup, read from the
 * edit screen's studio state controllers.
 */
package com.lormeren.video.business.ralmevel

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * Fast clip analytics param writer.
 *
 * Fills the edit screen specific event params.
 */
class RalmeVelAnalyticsLogger(
    private val editScreen: RalmeVelEditScreen
) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(event: AnalyticsEventBuilder) {
        event.addStringParam("mode", "quick")
        event.addStringParam("icon_name", "aiclip")
        // Falls back to "homepage" when the screen has no source page.
        event.addStringParam("from", editScreen.sourcePage ?: "homepage")
        event.addStringParam("media_type", "video")
        event.addIntParam(1, "batch")

        val targetType = editScreen.studioStateHolder.peekDayuSaveTargetType()
        if (targetType != null) {
            event.addStringParam("target_type", targetType)
        }

        val retouchEdited = editScreen.studioStateHolder.retouchEditController.hasEffects()
        val reshapeEdited = editScreen.studioStateHolder.facialReshapeEditController.containsAny()
        val bodyTuneEdited = editScreen.studioStateHolder.bodyTuneEditController.let {
            // Body tune counts as edited when its current params are not equal to its defaults.
            it.currentParams != it.defaultParams
        }
        val makeupEdited = !editScreen.studioStateHolder.makeupEditController.selectedEntityState.value.isNone

        // Each flag is 1 when edited and 0 otherwise, since takeIf yields null for false and
        // orZero maps that to 0.
        listOf(
            1.takeIf { retouchEdited }.orZero() to "retouch",
            1.takeIf { reshapeEdited }.orZero() to "face_reshape",
            1.takeIf { bodyTuneEdited }.orZero() to "body_sculpt",
            1.takeIf { makeupEdited }.orZero() to "makeup"
        ).forEach { (value, key) ->
            event.addIntParam(value, key)
        }
    }

    private fun Int?.orZero(): Int = this ?: 0
}
