/*
 * Handles task results for two screens, picked by kind. Kind 0, on the enhance screen, reacts to
 * an export flag: when true it opens the save screen with a review callback and then clears the
 * flag. Any other kind, on the multi-task screen, routes a tapped task: eraser tasks open the
 * eraser video editor, and successful enhance tasks either go to the save screen with ready-made
 * save data or reopen the enhance route for that task. All other task types and states do nothing.
 */
package com.lormeren.video.business.enhance.video

import androidx.lifecycle.lifecycleScope
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.editor.BasicScreenActionSupplier
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.eraser.navigateToEraserVideo
import com.lormeren.video.business.save.showSaveScreen
import com.lormeren.video.business.task.MultiTaskScreen
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskType
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.business.whacky.WhackySaveDataFactory
import org.koin.android.ext.android.get

class MultiTaskResultHandler(
    private val screen: BasicScreen,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val screen = screen as VideoEnhanceScreen
                val success = p1 as Boolean
                // A false value does nothing here, so clearing the flag afterwards causes no
                // second navigation.
                if (success) {
                    val action = BasicScreenActionSupplier(
                        screen,
                        1
                    )
                    // BasicScreenActionSupplier with kind 1 is wrapped in a lambda and only runs
                    // if the save screen invokes onShowGoogleReview.
                    screen.navController.showSaveScreen(
                        screen.lifecycleScope,
                        onShowGoogleReview = { action.invoke() }
                    )
                    // Resetting to false after navigating leaves the flag cleared, so a new true
                    // value is needed before the save screen opens again.
                    screen.enhanceStateHolder.exportedEvent.value = false
                }
                return Unit
            }
            else -> {
                val screen = screen as MultiTaskScreen
                val resData = p1 as MultiTaskUiData
                val type = resData.taskType
                val taskId = resData.taskId
                // Eraser tasks open whatever their state; only enhance tasks are checked for
                // SUCCESS.
                if (type == MultiTaskType.ERASER) {
                    screen.navController.navigateToEraserVideo(taskId, "project")
                } else if (type == MultiTaskType.ENHANCE) {
                    if (resData.state == MultiTaskState.SUCCESS) {
                        if (resData.extra?.enhanceType == EnhanceType.WhackyPlay){
                            // Takes the current task data from the state holder by id instead of
                            // resData; a missing task or a null from the factory both lead to the
                            // fallback route below.
                            val taskData = screen.stateHolder.getLiveMultiTaskUiData(taskId)
                            val data = taskData?.let {
                                WhackySaveDataFactory.createSaveData(it)
                            }
                            if (data == null){
                                screen.stateHolder.setRelevantEnhanceType(resData)
                                // The enhance type is set on the state holder before navigating,
                                // and the route is opened with "project" as the source and this
                                // task's id.
                                screen.navController.addVideoEnhanceRoute(dayuFeatureId = null, dayuFrom = "project", multiTaskId = resData.taskId)
                            }else{
                                // The save data is placed in the Koin-provided EditingRepository
                                // before the save screen is shown.
                                screen.get<EditingRepository>().saveData = data
                                screen.navController.showSaveScreen(
                                    screen.lifecycleScope
                                )
                            }
                        }else{
                            screen.stateHolder.setRelevantEnhanceType(resData)
                            screen.navController.addVideoEnhanceRoute(dayuFeatureId = null, dayuFrom = "project", multiTaskId = resData.taskId)
                        }
                    }
                }
                return Unit
            }
        }
    }
}
