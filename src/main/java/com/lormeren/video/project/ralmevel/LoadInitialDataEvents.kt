/*
 * Collects the repository's events flow into a ProjectListCollector, suspending for as long as
 * that flow emits.
 */
package com.lormeren.video.project.ralmevel

import kotlinx.coroutines.CoroutineScope

class LoadInitialDataEvents(private val repository: RalmeVelProjectRepository) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.events.collect(ProjectListCollector(repository))
    }
}
