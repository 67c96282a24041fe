/*
 * Each emission, whatever its Unit value, selects the Enhance tool first and then opens the
 * enhance editor tab.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.editor.EditorTab
import kotlinx.coroutines.flow.FlowCollector

internal class EnhanceToolCollector(
    private val screen: RalmeVelEditScreen,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        screen.editStateHolder.onToolClick(RalmeVelEditStateHolder.EditTool.Enhance)
        screen.pageStateHolder.openEditTab(EditorTab.PageEditorTab.RalmeVelEnhanceTab)
    }
}
