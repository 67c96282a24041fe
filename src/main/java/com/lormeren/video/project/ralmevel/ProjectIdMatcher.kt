/*
 * Predicate that matches entities by projectId alone, so a different instance of the same project
 * also matches.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity

class ProjectIdMatcher(private val target: RalmeVelProjectEntity) : Function1<RalmeVelProjectEntity, Boolean> {
    override fun invoke(p1: RalmeVelProjectEntity): Boolean {
        return p1.projectId == target.projectId
    }
}
