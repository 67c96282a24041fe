/*
 * Ignores its argument and returns null for every item, whatever that item is.
 */
package com.lormeren.video.business.home

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * 首页快捷项列表的默认映射：对任意列表项都返回 null。
 */
object HomeQuickFeaturesRowItemsKeyNull : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
