/*
 * Feeds each list from projectsFlow to RemainingProjectsCollector, which removes and deletes
 * entries past the first 100.
 */
package com.lormeren.video.project.ralmevel

import kotlinx.coroutines.CoroutineScope

class LoadInitialDataProjects(private val repository: RalmeVelProjectRepository) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.projectsFlow.collect(RemainingProjectsCollector(repository))
    }
}
