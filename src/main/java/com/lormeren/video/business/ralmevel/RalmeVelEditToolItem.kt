/*
 * Immutable pairing of a page editor tab with an edit tool.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.editor.EditorTab

data class RalmeVelEditToolItem(
    val tab: EditorTab.PageEditorTab,
    val tool: RalmeVelEditStateHolder.EditTool
)
