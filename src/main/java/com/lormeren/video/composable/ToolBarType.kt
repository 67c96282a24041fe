package com.lormeren.video.composable

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Which rows ToolBar shows: the undo/redo/compare row (TOOL), the play/seek row
 * (VIDEO_CONTROLLER) or both. [height] includes [bottomPadding], the spacer under the rows.
 */
enum class ToolBarType(val height: Dp, val bottomPadding: Dp) {
    TOOL(44.dp, 0.dp),
    VIDEO_CONTROLLER(56.dp, 12.dp),
    BOTH(100.dp, 12.dp),
}
