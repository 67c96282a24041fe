/*
 * Acts as a one-argument function chosen by kind: 0 casts its input to an AnalyticsEventBuilder
 * and returns Unit, and any other kind returns the sceneBizCode of a CategoryConfigItem.
 */
package com.lormeren.video.business.enhance.guide

import billing.model.EntranceCategoryConfigListData.CategoryConfigItem
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AiRepairGuideEventMapper(
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                // The event is logged without extra parameters
                it as AnalyticsEventBuilder
                return Unit
            }
            else -> {
                return (it as CategoryConfigItem).sceneBizCode
            }
        }
    }
}
