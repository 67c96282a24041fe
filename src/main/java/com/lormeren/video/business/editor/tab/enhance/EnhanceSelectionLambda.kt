/*
 * Kind 0 is a predicate over history items for the captured EnhanceType and returns a Boolean. Any
 * other kind forwards value as a SelectedState to the watermark screen and returns Unit.
 */
package com.lormeren.video.business.editor.tab.enhance

import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.lormeren.video.composable.SelectedState

class EnhanceSelectionLambda(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any> {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                // Matches history items enhanced with the captured type
                val type = target as EnhanceType?
                val item = value as EnhanceHistoryItem
                // Original items never match. When the captured type is null, an enhanced item
                // matches only if its own enhanceType is also null.
                return !item.isOriginal && item.enhanceType == type
            }
            else -> {
                val screen = target as VideoRemoveWatermarkScreen
                screen.stateHolder.setSelectedState(value as SelectedState)
                return Unit
            }
        }
    }
}
