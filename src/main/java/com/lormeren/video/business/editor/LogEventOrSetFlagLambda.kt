/*
 * A single-argument lambda that branches on tag. Tag 0 fills an analytics event builder with the
 * screen's quick-mode parameters, and any other tag raises a boolean state flag.
 */
package com.lormeren.video.business.editor

import androidx.compose.runtime.MutableState
import com.lormeren.video.analytics.FeatureNameMapper
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class LogEventOrSetFlagLambda(val target: Any?, val tag: Int) : Function1<Any?, Unit> {
    override fun invoke(param: Any?) {
        if (tag == 0) {
            val screen = target as VideoStudioScreen
            val builder = param as AnalyticsEventBuilder
            builder.addStringParam("mode", "quick")
            builder.addStringParam("from", screen.dayuFrom ?: "homepage")
            // The icon name falls back to the mapped feature id when the screen has none, and
            // icon_name is left out only when both are null.
            val iconName = screen.dayuIconName
                ?: FeatureNameMapper.mapFeatureName(screen.studioState.dayuFeatureId)
            if (iconName != null) {
                builder.addStringParam("icon_name", iconName)
            }
            val memeId = screen.dayuMemeId
            if (memeId != null) {
                builder.addStringParam("meme_id", memeId)
            }
            if (iconName == "enhance") {
                // Only the enhance icon adds target_type. For example, feature id "f_ai_4k" gives
                // "100003", and an unlisted id adds nothing.
                val targetType = when (screen.studioState.dayuFeatureId) {
                    "f_enhance_auto" -> "100001"
                    "f_ai_4k" -> "100003"
                    "f_ultra_hd" -> "100001"
                    "f_portrait_enhance" -> "100002"
                    "f_hd" -> "100000"
                    "f_enhance" -> "100001"
                    else -> null
                }
                if (targetType != null) {
                    builder.addStringParam("target_type", targetType)
                }
            }
            return
        }
        @Suppress("UNCHECKED_CAST")
        val flag = target as MutableState<Boolean>
        // A true param sets the flag, and false leaves it as it is, so this lambda never clears
        // it.
        if (param as Boolean) flag.value = true
    }
}
