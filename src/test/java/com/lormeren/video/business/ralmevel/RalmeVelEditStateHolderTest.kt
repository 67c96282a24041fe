package com.lormeren.video.business.ralmevel

import android.net.Uri
import com.lormeren.video.business.ralmevel.RalmeVelEditStateHolder.EditTool
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Editing the produced clips: the edit screen loads the result's segments, the timeline's trim is
 * kept inside the segment and stored in source time, confirming it adds the trimmed clip (which
 * drops the tool picked for the whole clip), and switching segments keeps the first one's trim.
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelEditStateHolderTest {

    @Test
    fun trimIsKeptInSourceTimeAndConfirmedAsANewClip() {
        startAppProcess()
        val holder = GlobalContext.get().get<RalmeVelEditStateHolder>()
        fun video(id: Long) = MediaItem.VideoItem.VideoItemFactory.create(id = id, path = "/sdcard/$id.mp4",
            uri = Uri.parse("content://media/external/video/media/$id"), duration = 10_000)
        holder.loadSegments(listOf(VideoSegment(video(31), 2_000, 7_000), VideoSegment(video(32), 0, 4_000)), initialIndex = 0)
        settleUntil { holder.uiState.value.segments.size == 2 }
        val whole = holder.uiState.value.selectedClip!!
        assertEquals(5_000L, whole.trimEndMs)

        holder.onToolClick(EditTool.Enhance)
        assertEquals(EditTool.Enhance, holder.uiState.value.selectedTools[whole.id])
        holder.updateTrimRange(-100, 6_000) // dragged past both ends
        assertEquals(2_000L to 7_000L, holder.uiState.value.segments[0].let { it.trimStartMs to it.trimEndMs })
        holder.updateTrimRange(1_000, 3_000)
        val state = holder.uiState.value
        assertEquals(3_000L to 5_000L, state.segments[0].let { it.trimStartMs to it.trimEndMs })
        assertEquals(1_000L to 3_000L, state.trimStartMs to state.trimEndMs)

        holder.confirmTrim()
        val trimmed = holder.uiState.value
        assertEquals(listOf(whole.id, "${whole.id}_trim_1000_3000"), trimmed.clips.map { it.id })
        assertEquals("${whole.id}_trim_1000_3000", trimmed.selectedClip!!.id)
        assertEquals(1_000L to 3_000L, trimmed.selectedClip!!.let { it.trimStartMs to it.trimEndMs })
        assertEquals(emptyMap<String, EditTool>(), trimmed.selectedTools)

        holder.switchSegment(1)
        val second = holder.uiState.value
        assertEquals(1, second.currentSegmentIndex)
        assertEquals("content://media/external/video/media/32", second.sourceVideoUri)
        assertEquals(listOf(4_000L), second.clips.map { it.trimEndMs })
        assertEquals(3_000L to 5_000L, second.segments[0].let { it.trimStartMs to it.trimEndMs })
    }

    @Test
    fun confirmingTheSameTrimTwiceKeepsOneTrimmedClip() {
        startAppProcess()
        val holder = GlobalContext.get().get<RalmeVelEditStateHolder>()
        val video = MediaItem.VideoItem.VideoItemFactory.create(id = 33, path = "/sdcard/33.mp4",
            uri = Uri.parse("content://media/external/video/media/33"), duration = 10_000)
        holder.loadSegments(listOf(VideoSegment(video, 0, 5_000)), initialIndex = 0)
        settleUntil { holder.uiState.value.segments.size == 1 }
        val whole = holder.uiState.value.selectedClip!!
        holder.updateTrimRange(1_000, 3_000)
        holder.confirmTrim()
        holder.selectClip(whole.id) // back on the whole clip, the same range is confirmed again
        holder.confirmTrim()
        val state = holder.uiState.value
        assertEquals(listOf(whole.id, "${whole.id}_trim_1000_3000"), state.clips.map { it.id })
        assertEquals("${whole.id}_trim_1000_3000", state.selectedClip!!.id)
    }
}
