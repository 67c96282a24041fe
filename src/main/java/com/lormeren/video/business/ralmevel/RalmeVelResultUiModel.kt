/*
 * Immutable display model for a project's clip results. Selection is stored on each clip, and the
 * view mode decides whether all clips or only the selected ones count as chosen.
 */
package com.lormeren.video.business.ralmevel

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem.VideoItem

data class RalmeVelResultUiModel(
  val draftId: String,
  val clips: List<ResultClip>,
  val viewMode: ViewMode = ViewMode.Browse,
) {

  val selectedClips: List<ResultClip>
    get() = when (viewMode) {
      ViewMode.Browse -> clips
      ViewMode.Editing -> clips.filter { it.isSelected }
    }

  data class ResultClip(
    val id: String,
    val source: VideoItem,
    val trimStartMs: Long,
    val trimEndMs: Long,
    val isSelected: Boolean,
  ) {
    val sourceText
      get() = source.uri.toString()
  }

  enum class ViewMode {
    Browse,
    Editing,
  }

}
