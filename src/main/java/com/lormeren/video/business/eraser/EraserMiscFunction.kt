/*
 * Bundles three unrelated functions under one class, selected by kind. Kind 0 describes a byte
 * through EraserVideoStateHolder, and kind 1 adds three fixed string parameters to an analytics
 * builder and returns Unit. Any other kind returns the category name of a VIP subscription tab.
 */
package com.lormeren.video.business.eraser

import com.renvozo.library.mtsubxml.ui.VipSubVisibleTab
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class EraserMiscFunction(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> EraserVideoStateHolder.describeByte(input as Byte)
            1 -> {
                val builder = (input as AnalyticsEventBuilder)
                builder.addStringParam("page_name", "\u9996\u9875")
                builder.addStringParam("from", "\u56fe\u7247\u7f16\u8f91")
                builder.addStringParam("edit_func", "\u667a\u80fd\u62a0\u56fe")
                Unit
            }
            else -> {
                // The input must be a VipSubVisibleTab, or the cast throws ClassCastException.
                val category = (input as VipSubVisibleTab).category
                category.categoryName
            }
        }
    }
}
