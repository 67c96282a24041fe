/*
 * Passes each check change, its item and new flag, straight to holder.onCheckChanged.
 */
package com.lormeren.video.business.home

class CheckChangedHandler(
    val holder: HomeProjectStateHolder
) : Function2<HomeProjectItemData, Boolean, Unit> {
    override fun invoke(p1: HomeProjectItemData, p2: Boolean) {
        holder.onCheckChanged(p1, p2)
    }
}
