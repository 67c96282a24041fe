/*
 * Passes an entity reported as viewed to the screen state holder's onItemViewed.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

class ItemViewedHandler(private val screen: MakeupScreen) : (MakeUpEntity) -> Unit {
    override fun invoke(makeUpEntity: MakeUpEntity) {
        screen.stateHolder.onItemViewed(makeUpEntity)
    }
}
