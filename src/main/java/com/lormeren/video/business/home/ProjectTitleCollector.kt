/*
 * For each project title received, shows a task-completed notice whose click runs the navigation
 * action, but only while the push flag is set.
 */
package com.lormeren.video.business.home

import com.lormeren.video.project.ProjectRepository.ProjectTitle
import kotlinx.coroutines.flow.FlowCollector

class ProjectTitleCollector(
    private val screen: HomeScreen,
) : FlowCollector<ProjectTitle> {

    override suspend fun emit(value: ProjectTitle) {
        // The flag is read at the moment of each emit, so titles that arrive while it is false are
        // dropped, not queued.
        if (!screen.homeProjectStateHolder.needPushWhenTaskComplete.value) {
            return
        }
        val action = NavigationActionLambda(screen, 0)
        screen.showTaskCompleted(
            taskName = value.title,
            onClick = { action.invoke() },
        )
    }
}
