/*
 * Kind 0 passes an AnalyticsEventBuilder to appendAnalyticsParams and returns its result. Any
 * other kind returns a ResultClip's id.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.ralmevel.RalmeVelResultUiModel
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AlbumRalmeVelMapper(
    private val kind: Int
) : (Any) -> Any? {

    override fun invoke(value: Any): Any? =
        when (kind) {
            0 -> AlbumStateHolder.appendAnalyticsParams(value as AnalyticsEventBuilder)

            else -> (value as RalmeVelResultUiModel.ResultClip).id
        }
}
