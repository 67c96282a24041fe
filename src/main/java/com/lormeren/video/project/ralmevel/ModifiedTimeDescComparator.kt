/*
 * Orders projects so that the most recently modified one comes first.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity

class ModifiedTimeDescComparator : Comparator<RalmeVelProjectEntity> {
    override fun compare(
        o1: RalmeVelProjectEntity,
        o2: RalmeVelProjectEntity
    ): Int {
        // The arguments are swapped to reverse the order: times 200 and 100 give a negative
        // result, so 200 sorts first.
        return compareValues(o2.modifiedTime, o1.modifiedTime)
    }
}
