/*
 * Immutable snapshot of the edit screen: segments, the current index, its clips, selection and
 * per-clip tool picks. Derived getters turn the current segment's source-time trims into
 * segment-relative values clamped to the segment length.
 */
package com.lormeren.video.business.ralmevel

data class RalmeVelEditUiState(
    val segments: List<VideoSegment> = emptyList(),
    val currentSegmentIndex: Int = 0,
    val clips: List<RalmeVelResultUiModel.ResultClip> = emptyList(),
    val selectedClipId: String? = null,
    val mode: Mode = Mode.Preview,
    val sourceVideoUri: String? = null,
    val selectedTools: Map<String, RalmeVelEditStateHolder.EditTool> = emptyMap(),
) {
    enum class Mode {
        Preview,
        Trim,
    }

    /**
     * Falls back to the first clip when no id matches, and is null only when clips is empty.
     */
    val selectedClip: RalmeVelResultUiModel.ResultClip?
        get() = clips.firstOrNull { it.id == selectedClipId } ?: clips.firstOrNull()

    val segmentStartMs: Long get() = segments.getOrNull(currentSegmentIndex)?.sourceStartMs ?: 0L

    val trimStartMs: Long get() {
        val seg = segments.getOrNull(currentSegmentIndex) ?: return 0L
        val segStart = seg.sourceStartMs.coerceAtLeast(0L)
        val segDuration = (seg.sourceEndMs.coerceAtLeast(segStart) - segStart)
        return (seg.trimStartMs - segStart).coerceIn(0L, segDuration)
    }

    val trimEndMs: Long get() {
        val seg = segments.getOrNull(currentSegmentIndex) ?: return 0L
        val segStart = seg.sourceStartMs.coerceAtLeast(0L)
        val segDuration = (seg.sourceEndMs.coerceAtLeast(segStart) - segStart)
        // Example: segment 1000..6000 with trims 800..7000 gives start 0 and end 5000; the end
        // never falls below the start.
        return (seg.trimEndMs - segStart).coerceIn(trimStartMs, segDuration)
    }
}
