package com.lormeren.video.business.ralmevel

import android.widget.TextView
import com.lormeren.video.R
import com.lormeren.video.business.ralmevel.RalmeVelResultPersistSchema.ResultClipPersistSchema
import com.lormeren.video.business.ralmevel.RalmeVelResultUiState.SaveStatus
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.lormeren.video.utils.GsonUtils
import com.lormeren.video.storageClip
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The result of a finished fast clip: its stored clips come back with their videos from the
 * gallery (a clip whose video is gone is dropped); saving saves every clip while browsing and only
 * the picked ones while editing, and when the video engine can't read a clip the save fails with a
 * toast; going back to browsing clears the picks.
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelResultStateHolderTest {

    @Test
    fun storedResultLoadsAndAFailedSaveIsReported() {
        startAppProcess()
        val (clip41, clip42) = listOf(storageClip("41.mp4", 8_000), storageClip("42.mp4", 8_000)) // the phone's clips
        settleMainLooper()
        val koin = GlobalContext.get()
        val projects = koin.get<RalmeVelProjectRepository>()
        val (uri41, uri42) = listOf(clip41, clip42).map { it.uri.toString() }
        val id = projects.createDraft(arrayListOf(uri41, uri42), "two shots", 12_000, uri41)
        // the draft's insert and the result's update are separate jobs on the IO pool: the update waits for the stored draft
        runBlocking { projects.awaitStored(id) }
        val clips = listOf(ResultClipPersistSchema("a", uri41, 1_000, 3_000), ResultClipPersistSchema("b", uri42, 0, 2_500),
            ResultClipPersistSchema("c", "content://media/external/video/media/99", 0, 1_000)) // a clip no longer in the gallery
        projects.updateProject(id, GsonUtils.toJson(RalmeVelResultPersistSchema(id, clips)), null) // a finished task's result
        runBlocking { projects.awaitStored(id) { it.state == RalmeVelProjectState.SUCCESS } }

        val holder = koin.get<RalmeVelResultStateHolder>()
        var loaded: RalmeVelResultUiModel? = null
        holder.loadProject(id) { loaded = it }
        settleUntil { loaded != null }
        val result = holder.uiState.value.result!!
        assertEquals(listOf("a" to clip41.id, "b" to clip42.id), result.clips.map { it.id to it.source.id })
        assertEquals(listOf("a", "b"), result.selectedClips.map { it.id })

        holder.toggleResultViewMode()
        holder.startSaving(SelectFormatState()) // editing with nothing picked saves nothing
        assertEquals(SaveStatus.Idle, holder.uiState.value.saveStatus)
        File(clip42.path).delete() // the video engine can't read "b"'s clip any more
        holder.toggleResultClipSelection("b")
        assertEquals(listOf("b"), holder.uiState.value.result!!.selectedClips.map { it.id })
        holder.startSaving(SelectFormatState())
        settleUntil { holder.uiState.value.saveStatus != SaveStatus.Saving }
        assertEquals(SaveStatus.SaveFailed, holder.uiState.value.saveStatus)
        assertEquals(true, holder.uiState.value.savingFailed)
        settleMainLooper()
        val toast = (ShadowToast.getLatestToast().view as TextView).text.toString()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ralmevel_result_save_failed), toast)

        holder.toggleResultViewMode()
        assertEquals(listOf(false, false), holder.uiState.value.result!!.clips.map { it.isSelected })
    }
}
