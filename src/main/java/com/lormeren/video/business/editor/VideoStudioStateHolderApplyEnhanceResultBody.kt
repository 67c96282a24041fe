/*
 * Replays an enhance result, skipping items with no enhance type: a rebuilt entry is pushed onto
 * the enhance controller's stack and applied, then shown in the editor or committed to the
 * timeline.
 */
package com.lormeren.video.business.editor

import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.nordadex.konnect.logger.Logger
import logging.appLogger

internal suspend fun VideoStudioStateHolder.applyEnhanceResultBody(item: EnhanceHistoryItem) {
    val type = item.enhanceType ?: return
    // Edit mode is read before perform and apply run, so those calls cannot change the branch
    // taken.
    val editMode = currentEditController.value === enhanceEditController
    val controller = enhanceEditController
    val path = item.videoPath
    val enhancedItem = EnhanceHistoryItem(path, type, false)
    controller.actionStack.perform(enhancedItem)
    Logger.info(appLogger(), "EnhanceEditController") { "perform enhance, type=$type, path=$path" }
    controller.applyItem(enhancedItem)
    if (editMode) {
        applyEnhanceHistoryItem(enhancedItem)
    } else {
        commitEnhancedToTimeline()
    }
}
