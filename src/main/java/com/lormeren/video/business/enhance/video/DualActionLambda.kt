/*
 * Runs one of two single-argument actions chosen by branch: back handling for the enhance screen,
 * or filling an analytics event with quick-mode parameters and the source string held in target.
 */
package com.lormeren.video.business.enhance.video

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class DualActionLambda(private val target: Any, private val branch: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(branch) {
            0 -> {
                val receiver = target as VideoEnhanceScreen
                val isChanged = p1 as Boolean
                // With no unsaved changes the screen just pops. Otherwise it shows the unsave
                // dialog instead of leaving.
                if (!isChanged) {
                    receiver.navController.popBackStack()
                } else {
                    receiver.enhanceStateHolder.setShowUnSaveDialog()
                }
                Unit
            }
            else -> {
                val receiver = target as String
                val builder = p1 as AnalyticsEventBuilder
                builder.addStringParam("mode","quick")
                builder.addStringParam("icon_name","aiclip")
                builder.addStringParam("from", receiver)
                Unit
            }
        }
    }
}
