/*
 * Turns each Unit emission into a request to open the Enhance tab on the screen's page state
 * holder.
 */
package com.lormeren.video.business.editor

import kotlinx.coroutines.flow.FlowCollector

/**
 * Enhance Tab 打开器
 */
class EnhanceTabOpener(private val screen: VideoStudioScreen) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        screen.pageStateHolder.openEditTab(EditorTab.PageEditorTab.EnhanceTab)
    }
}
