/*
 * Turns a tap on a project item into a retry, save or delete call on HomeProjectStateHolder and
 * logs each choice under one tag. Because it implements (ProjectItem) -> Unit, it can be passed
 * wherever that callback type is expected. The fragment it holds is used only on the plain save
 * path.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import logging.AppLog
import logging.logger
import com.lormeren.video.project.multitasking.MultiTaskState

class HomeProjectActionHandler(
    val projectStateHolder: HomeProjectStateHolder,
    val fragment: Fragment
): (ProjectItem) -> Unit {
    /**
     * Which action a tap runs depends on task state: FAILED retries, SUCCESS saves, and every
     * other state deletes the project.
     */
    override fun invoke(data: ProjectItem) {
        when (data.state) {
            MultiTaskState.FAILED -> {
                AppLog.logger.info("AirVidProjectScreenView") { "retry project: $data" }
                projectStateHolder.retry(data)
            }
            MultiTaskState.SUCCESS -> {
                AppLog.logger.info("AirVidProjectScreenView") { "save project: $data" }
                // For a successful project, an eraser video goes to a format-save request instead
                // of being saved directly through the fragment.
                if (projectStateHolder.isEraserVideoSave(data)) {
                    projectStateHolder.requestEraserFormatSave(data)
                } else {
                    projectStateHolder.saveProject(fragment, data)
                }
            }
            else -> {
                AppLog.logger.info("AirVidProjectScreenView") { "delete project: $data" }
                projectStateHolder.deleteProject(data)
            }
        }
    }
}
