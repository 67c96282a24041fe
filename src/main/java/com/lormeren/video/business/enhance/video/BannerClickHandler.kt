/*
 * Adapts one-argument callbacks for two uses, picked by kind: kind 0 forwards a clicked
 * EffectAdjustment to the enhance screen's aiRepairStateHolder, and any other kind writes a
 * HomeBannerVisualState into a MutableState. Both return Unit; a target or argument of the wrong
 * type fails at the cast.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.home.HomeBannerVisualState

class BannerClickHandler(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val screen = target as VideoEnhanceScreen
                val clickedItem = p1 as EffectAdjustment
                screen.aiRepairStateHolder.clickItem(clickedItem)
                return Unit
            }
            else -> {
                val bannerState = target as MutableState<HomeBannerVisualState>
                val state = p1 as HomeBannerVisualState
                bannerState.value = state
                return Unit
            }
        }
    }
}
