package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import com.lormeren.video.business.album.AlbumRalmeVelMapper

internal class ResultGridContent(
    private val result: RalmeVelResultUiModel,
    private val onItemClick: (RalmeVelResultUiModel.ResultClip) -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val clips = result.clips
        // Grid keys come from AlbumRalmeVelMapper(1). Lazy grids throw on duplicate keys, so each
        // clip's key must be unique.
        val key = AlbumRalmeVelMapper(1)
        scope.items(
            items = clips,
            key = { clip -> key(clip) ?: clip.id }
        ) { clip ->
            ResultClipItem(clip, result.viewMode == RalmeVelResultUiModel.ViewMode.Editing) { onItemClick(clip) }
        }
    }
}
