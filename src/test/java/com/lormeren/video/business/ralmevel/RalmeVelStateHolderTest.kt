package com.lormeren.video.business.ralmevel

import android.net.ConnectivityManager
import android.widget.TextView
import com.lormeren.video.R
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectProcessingStage
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.lormeren.video.storageClip
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Starting a fast clip from two videos and a prompt: offline, the send shows the network toast and
 * starts nothing; a project whose task runs reopens in Processing at its stage with its videos and
 * prompt, shows the failure the task stores (with the failure toast), and going back to the input
 * from there cancels the project.
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelStateHolderTest {

    @Test
    fun offlineSendStartsNothingAndARunningProjectIsFollowed() = runBlocking<Unit> {
        startAppProcess()
        val clips = listOf(storageClip("21.mp4", 6_000), storageClip("22.mp4", 6_000)) // the phone's two clips
        settleMainLooper()
        val koin = GlobalContext.get()
        val app = RuntimeEnvironment.getApplication()
        val album = koin.get<AlbumRepository>()
        val projects = koin.get<RalmeVelProjectRepository>()
        val holder = koin.get<RalmeVelStateHolder>()
        fun toast() = (ShadowToast.getLatestToast().view as TextView).text.toString()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        holder.startNewProject()
        album.updateMedias(clips)
        holder.updatePrompt("city at night")
        settleMainLooper()
        holder.send(isSubscriber = false)
        settleMainLooper()
        assertEquals(app.getString(R.string.network_error_toast), toast())
        assertEquals(RalmeVelUiState.Mode.Input, holder.uiState.value.mode)
        assertFalse(holder.uiState.value.isSendInFlight)

        holder.saveDraft()
        val id = projects.projectsFlow.first().first { it.prompt == "city at night" }.projectId
        projects.awaitStored(id) // the draft is stored before its stage is set
        projects.setStage(id, RalmeVelProjectProcessingStage.Uploading) // what send() stores
        projects.awaitStored(id) { it.state == RalmeVelProjectState.PROCESSING }
        holder.startNewProject()
        holder.loadProject(id)
        settleUntil { holder.uiState.value.mode == RalmeVelUiState.Mode.Processing }
        val running = holder.uiState.value
        assertEquals(RalmeVelUiState.ProcessingStage.Uploading, running.processingStage)
        assertEquals(clips.map { it.id }, running.clipItems.map { it.id })
        assertEquals("city at night", running.prompt)

        projects.updateStage(id, "no usable shots", null) // a failure, stored as the task repository stores one
        settleUntil { holder.uiState.value.errorState != null }
        assertEquals("no usable shots", holder.uiState.value.errorState!!.message)
        settleMainLooper()
        assertEquals(app.getString(R.string.task_failure_generic), toast())

        holder.showInput()
        assertEquals(RalmeVelUiState.Mode.Input, holder.uiState.value.mode)
        assertEquals(RalmeVelProjectState.CANCELLED, projects.findProject(id)!!.state)
    }
}
