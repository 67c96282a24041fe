package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Content of a result grid cell: the clip at the index, shown in editing state when the
 * result is in editing mode; a click reports the clip.
 */
fun ResultGridItem(
    items: List<RalmeVelResultUiModel.ResultClip>,
    result: RalmeVelResultUiModel,
    onClipClick: (RalmeVelResultUiModel.ResultClip) -> Unit
): @Composable LazyGridItemScope.(index: Int) -> Unit = { index ->
    val clip = items[index]
    ResultClipItem(
        clip = clip,
        isEditing = result.viewMode == RalmeVelResultUiModel.ViewMode.Editing,
        onClick = { onClipClick(clip) }
    )
}
