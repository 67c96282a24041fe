/*
 * Selects between two behaviours by quality. With 0 it adds three fixed string parameters,
 * page_name, from and edit_func, to an AnalyticsEventBuilder and returns Unit. With any other
 * value it returns a CategoryData's entrance_biz_code. A wrong argument type makes the cast throw
 * ClassCastException.
 */
package com.lormeren.video.business.magic.replace

import billing.model.CategoriesData
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class LogEditEventLambda(val quality: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (quality) {
            0 -> {
                val event = value as AnalyticsEventBuilder
                event.addStringParam("page_name", "首页")
                event.addStringParam("from", "图片编辑")
                event.addStringParam("edit_func", "手动抠图")
                return Unit
            }
            else -> {
                val category = value as CategoriesData.CategoryData
                return category.entrance_biz_code
            }
        }
    }
}
