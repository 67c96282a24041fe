/*
 * Maps one input by kind. Kind 0 turns an analytics builder into the hint impression event, and
 * kind 1 only casts to RalmeVelResultUiModel and returns Unit. Any other kind gives a Glide
 * request one resource as both placeholder and error image. A mismatched input type throws
 * ClassCastException.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.business.ralmevel.RalmeVelResultStateHolder
import com.lormeren.video.business.ralmevel.RalmeVelResultUiModel
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class EraserMappingFunction(
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> EraserStateHolder.hintImpressionEvent(input as AnalyticsEventBuilder)
            1 -> { input as RalmeVelResultUiModel; Unit }
            else -> (input as RequestBuilder<*>).apply(
                RequestOptions().placeholder(2131230978).error(2131230978)
            )
        }
    }
}
