/*
 * Keeps one StateFlow of edit state for a list of video segments, where only the current segment
 * is turned into clips. loadSegments, switchSegment and replaceCurrentSegmentSource each build one
 * default clip spanning the whole segment, and confirmTrim appends a trimmed copy of the selected
 * clip. updateTrimRange clamps segment-relative positions to the segment length and writes them
 * into the segment; the UI state's trim getters read them back relative to the segment start. Tool
 * choices are keyed by clip id. loadSegments writes its state inside a coroutine launched in
 * viewModelScope, while every other method writes synchronously.
 */
package com.lormeren.video.business.ralmevel

import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the fast-clip edit screen state. Every mutation replaces the whole RalmeVelEditUiState,
 * and segment trims are stored in source-video milliseconds.
 */
class RalmeVelEditStateHolder(
    albumRepository: AlbumRepository
) : BasicStateHolder() {
    /**
     * Tools recorded per clip id in selectedTools; no behavior is attached to them here.
     */
    enum class EditTool {
        Enhance,
        Retouch,
        FaceReshape,
        BodyTune,
        Makeup,
    }

    private val _uiState = MutableStateFlow(RalmeVelEditUiState())
    val uiState: StateFlow<RalmeVelEditUiState> = _uiState

    /**
     * Wraps a single source range as a one-item segment list; the segment's trim fields take
     * VideoSegment's defaults.
     */
    fun load(source: MediaItem.VideoItem, startMs: Long, endMs: Long) {
        loadSegments(listOf(VideoSegment(source, startMs, endMs)))
    }

    fun loadSegments(segments: List<VideoSegment>, initialIndex: Int = 0) {
        viewModelScope.launch {
            // An empty segment list resets the screen to its initial state.
            _uiState.value = if (segments.isEmpty()) {
                RalmeVelEditUiState()
            } else {
                // An out-of-range initialIndex is clamped, for example 5 with three segments
                // selects index 2.
                val index = initialIndex.coerceIn(segments.indices)
                val segment = segments[index]
                // Negative starts become 0 and an end before the start collapses onto it, so a
                // source range of 2000..1500 gives 2000..2000 and duration 0.
                val startMs = segment.sourceStartMs.coerceAtLeast(0L)
                val endMs = segment.sourceEndMs.coerceAtLeast(startMs)
                val durationMs = (endMs - startMs).coerceAtLeast(0L)

                // The clip's trim runs from 0 to the segment duration, relative to the segment,
                // while its id encodes the clamped source range.
                val clip = RalmeVelResultUiModel.ResultClip(
                    id = clipIdOf(
                        source = segment,
                        startMs = startMs,
                        endMs = endMs,
                    ),
                    source = segment.source,
                    trimStartMs = 0L,
                    trimEndMs = durationMs,
                    isSelected = false,
                )
                // Builds a fresh state, so earlier clips and all tool selections are dropped.
                RalmeVelEditUiState(
                    segments = segments,
                    currentSegmentIndex = index,
                    clips = listOf(clip),
                    selectedClipId = clip.id,
                    mode = RalmeVelEditUiState.Mode.Preview,
                    sourceVideoUri = segment.toDisplayString(),
                )
            }
        }
    }

    fun persist() {
    }

    /**
     * Returns unchanged when there are no segments or the clamped index is already current, so
     * reselecting a segment keeps its trimmed clips and tool picks.
     */
    fun switchSegment(index: Int) {
        val state = _uiState.value
        val s = state.segments
        if (s.isEmpty()) return

        val newIndex = index.coerceIn(s.indices)
        if (newIndex == state.currentSegmentIndex) return

        val segment = s[newIndex]
        val startMs = segment.sourceStartMs.coerceAtLeast(0L)
        val endMs = segment.sourceEndMs.coerceAtLeast(startMs)
        val durationMs = (endMs - startMs).coerceAtLeast(0L)
        val defaultClip = RalmeVelResultUiModel.ResultClip(
            id = clipIdOf(segment, startMs, endMs),
            source = segment.source,
            trimStartMs = 0L,
            trimEndMs = durationMs,
            isSelected = false,
        )
        // Keeps the segments list with their stored trims, but resets clips to the single default
        // clip and clears every tool selection.
        _uiState.value = state.copy(
            currentSegmentIndex = newIndex,
            clips = listOf(defaultClip),
            selectedClipId = defaultClip.id,
            mode = RalmeVelEditUiState.Mode.Preview,
            selectedTools = emptyMap(),
            sourceVideoUri = segment.toDisplayString(),
        )
    }

    /**
     * Replaces the current segment with one covering the whole new source, trimmed to its full
     * length; a negative duration becomes 0.
     */
    fun replaceCurrentSegmentSource(newSource: MediaItem.VideoItem, newDurationMs: Long) {
        val state = _uiState.value
        val segments = state.segments.toMutableList()
        if (segments.isEmpty()) return

        val index = state.currentSegmentIndex.coerceIn(segments.indices)
        val durationMs = newDurationMs.coerceAtLeast(0L)
        val segment = VideoSegment(
            source = newSource,
            sourceStartMs = 0L,
            sourceEndMs = durationMs,
            trimStartMs = 0L,
            trimEndMs = durationMs,
        )
        segments[index] = segment

        val clip = RalmeVelResultUiModel.ResultClip(
            id = clipIdOf(segment, startMs = 0L, endMs = durationMs),
            source = newSource,
            trimStartMs = 0L,
            trimEndMs = durationMs,
            isSelected = false,
        )

        // Unlike switchSegment, selectedTools is kept, so entries keyed by earlier clip ids stay
        // in the map.
        _uiState.value = state.copy(
            segments = segments,
            clips = listOf(clip),
            selectedClipId = clip.id,
            mode = RalmeVelEditUiState.Mode.Preview,
            sourceVideoUri = segment.toDisplayString(),
        )
    }

    fun selectClip(clipId: String) {
        val state = _uiState.value
        // Unknown ids are ignored and the state is left as it was.
        val selectedClip = state.clips.firstOrNull { it.id == clipId } ?: return
        _uiState.value = state.copy(selectedClipId = selectedClip.id)
    }

    /**
     * Takes positions relative to the current segment's start.
     */
    fun updateTrimRange(startMs: Long, endMs: Long) {
        val state = _uiState.value
        val segmentDuration = state.segments.getOrNull(state.currentSegmentIndex)?.let {
            (it.sourceEndMs - it.sourceStartMs)
        }?.coerceAtLeast(0L) ?: 0L
        // Falls back to the selected clip's length, then to the current trim end, when the segment has no length.
        val maxDurationMs = if (segmentDuration > 0L) {
            segmentDuration
        } else {
            state.selectedClip?.let { (it.trimEndMs - it.trimStartMs).coerceAtLeast(0L) } ?: state.trimEndMs
        }

        // Example: a segment of 1000..6000 gives a maximum of 5000, so start -200 and end 7000
        // become 0 and 5000, stored as trims 1000 and 6000.
        val safeStartMs = startMs.coerceIn(0L, maxDurationMs)
        val safeEndMs = endMs.coerceIn(safeStartMs, maxDurationMs)

        val segments = state.segments.toMutableList()
        val segIndex = state.currentSegmentIndex
        // Without a current segment nothing is written into the segments, though the state is
        // still reassigned.
        if (segIndex in segments.indices) {
            val seg = segments[segIndex]
            // Trim positions are stored relative to the source video, not the segment.
            segments[segIndex] = seg.copy(
                trimStartMs = seg.sourceStartMs + safeStartMs,
                trimEndMs = seg.sourceStartMs + safeEndMs,
            )
        }

        _uiState.value = state.copy(segments = segments)
    }

    /**
     * Records the tool for the selected clip and replaces any earlier tool for it; with no
     * selected clip id it does nothing.
     */
    fun onToolClick(tool: EditTool) {
        val state = _uiState.value
        val clipId = state.selectedClipId ?: return

        _uiState.value = state.copy(
            mode = RalmeVelEditUiState.Mode.Preview,
            selectedTools = state.selectedTools + (clipId to tool),
        )
    }

    /**
     * Removes only the selected clip's tool entry, keeping those of other clips.
     */
    fun dismissToolPanel() {
        val state = _uiState.value
        val clipId = state.selectedClipId ?: return

        _uiState.value = state.copy(
            mode = RalmeVelEditUiState.Mode.Preview,
            selectedTools = state.selectedTools - clipId,
        )
    }

    fun dismissTrim() {
        val state = _uiState.value
        _uiState.value = state.copy(mode = RalmeVelEditUiState.Mode.Preview)
    }

    /**
     * Reads the range from the current segment through the state's trim getters, so it is
     * segment-relative; selectedClip may be the first clip when no id matches.
     */
    fun confirmTrim() {
        val state = _uiState.value
        val selectedClip = state.selectedClip ?: return
        val selectedClipId = selectedClip.id
        val start = state.trimStartMs
        val end = state.trimEndMs
        // An empty or inverted range leaves the state as it was.
        if ((end - start).coerceAtLeast(0L) <= 0L) {
            _uiState.value = state
            return
        }
        // Example: clip id A trimmed to 500..2500 yields id A_trim_500_2500; confirming the same
        // range again finds that id and adds no duplicate.
        val updated = selectedClip.copy(
            id = "${selectedClipId}_trim_${start}_$end",
            trimStartMs = start,
            trimEndMs = end,
            isSelected = false,
        )
        // The trimmed clip becomes selected, and the tool choice of the clip it came from is
        // dropped.
        _uiState.value = state.copy(
            clips = if (state.clips.any { it.id == updated.id }) state.clips else state.clips + updated,
            selectedClipId = updated.id,
            mode = RalmeVelEditUiState.Mode.Preview,
            selectedTools = state.selectedTools - selectedClipId,
        )
    }

    /**
     * Equal display strings and ranges give equal ids, so two segments with the same source and
     * range share a clip id.
     */
    private fun clipIdOf(source: VideoSegment, startMs: Long, endMs: Long): String {
        return "segment_${source.toDisplayString().hashCode()}_${startMs}_$endMs"
    }
}
