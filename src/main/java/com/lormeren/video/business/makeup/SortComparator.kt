/*
 * Orders makeup entities by their sort value in ascending order, via compareValues.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

class SortComparator: Comparator<MakeUpEntity> {
    override fun compare(o: MakeUpEntity, o1: MakeUpEntity): Int {
        return compareValues(o.sort, o1.sort)
    }
}
