/*
 * Places the edit tool tabs in the column, forwarding each tab click unchanged as the selected
 * tool.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
internal fun ColumnScope.EditToolBottomDock(
    onToolSelected: (RalmeVelEditStateHolder.EditTool) -> Unit
) {
    RalmeVelEditBottomTabs(onToolClick = onToolSelected)
}
