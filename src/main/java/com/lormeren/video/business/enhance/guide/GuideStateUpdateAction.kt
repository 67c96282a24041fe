/*
 * Acts as a one-argument callback chosen by kind: 0 writes a Float into a MutableState, and any
 * other kind copies inclusive and saveState from a ScreenConfig's navOptions onto a
 * PopUpToBuilder.
 */
package com.lormeren.video.business.enhance.guide

import androidx.compose.runtime.MutableState
import androidx.navigation.PopUpToBuilder
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class GuideStateUpdateAction(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Both branches cast without checks, so a target or argument of the wrong type for
                // kind throws ClassCastException.
                val value = (p1 as Float).toFloat();
                // Only positive aspect ratios are stored
                if (value > 0.0f) {
                    val state = target as MutableState<Float>
                    state.value = value
                }
            }
            else -> {
                val config = target as ScreenConfig
                val builder = p1 as PopUpToBuilder
                val source = config.navOptions
                builder.inclusive = source.inclusive
                builder.saveState = source.saveState
            }
        }
    }
}
