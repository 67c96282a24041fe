/*
 * Implements one callback that picks its behavior from kind and casts both the captured value and
 * the argument to the types that branch expects, so a mismatched pair throws ClassCastException.
 * Kind 0 adds an analytics parameter and returns Unit, kind 1 sets a layer's scale and returns
 * Unit, and every other kind returns the Boolean from the rationale check.
 */
package com.lormeren.video.business.enhance.guide

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.fragment.app.Fragment
import com.nordadex.androidx.permission.core.Permission
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

// kind 0: logs the target type, 1: scales a graphics layer, else: asks for a permission rationale
internal class GuideActionFunction(
    private val captured: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val enhanceType = captured as EnhanceType
                val builder = p1 as AnalyticsEventBuilder
                // Several feature ids share one code: f_enhance_auto, f_ultra_hd and f_enhance all
                // give 100001, while f_ai_4k gives 100003.
                val targetType = when (enhanceType.featureId) {
                    "f_enhance_auto" -> "100001"
                    "f_ai_4k" -> "100003"
                    "f_ultra_hd" -> "100001"
                    "f_portrait_enhance" -> "100002"
                    "f_hd" -> "100000"
                    "f_enhance" -> "100001"
                    else -> null
                }
                // An unmapped feature id yields null, and the event is then built without a
                // target_type parameter.
                if (targetType != null) {
                    builder.addStringParam("target_type", targetType)
                }
                Unit
            }
            1 -> {
                val animatable = captured as Animatable<*, *>
                val layerScope = p1 as GraphicsLayerScope
                // Example: an animated value of 1.1 scales both axes to 1.1, while 1.25 or 0.9
                // leaves them at 1.
                var scale: Float = 1.0f
                // Only values in [1, 1.25) are applied; anything else keeps the normal size
                if ((animatable.value as Number).toFloat() >= 1.0f && (animatable.value as Number).toFloat() < 1.25f) {
                    scale = (animatable.value as Number).toFloat()
                }
                layerScope.scaleX = scale
                layerScope.scaleY = scale
                Unit
            }
            else -> {
                val fragment = captured as Fragment
                val permission = p1 as Permission
                // The Boolean from this check is the value this branch returns.
                fragment.shouldShowRequestPermissionRationale(permission.value)
            }
        }
    }
}
