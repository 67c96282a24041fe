package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.editor.EditorTab

/** One entry of the AI clip editor's tool row: the editor tab it opens and its tool. */
internal data class RalmeVelEditTabItem(
    val tab: EditorTab,
    val tool: RalmeVelEditStateHolder.EditTool,
)
