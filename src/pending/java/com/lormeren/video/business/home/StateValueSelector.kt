package com.lormeren.video.business.home

/**
 * Key selector that returns each quick item's itemId.
 */
class StateValueSelector : Function1<HomeQuickItem, Any?> {
    override fun invoke(p1: HomeQuickItem): Any {
        return p1.itemId
    }
}
