/*
 * Accepts a RecommendedItem and does nothing with it, returning Unit.
 */
package com.lormeren.video.business.magic.background

import recommend.RecommendedItem

class IgnoreItemCallback : Function1<RecommendedItem, Unit> {
    override fun invoke(it: RecommendedItem) {
    }
}
