package com.lormeren.video.business.home

/**
 * Key selector that returns each quick item's id.
 */
class StateValueSelector : Function1<HomeQuickItem, Any?> {
    override fun invoke(p1: HomeQuickItem): Any {
        return p1.id
    }
}
