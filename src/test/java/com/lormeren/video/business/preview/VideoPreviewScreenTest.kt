package com.lormeren.video.business.preview

import android.Manifest
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.ExoPlayer
import com.lormeren.video.business.bodytune.BodyTuneSwitchFunction0
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.ralmevel.RalmeVelDispatchAction
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.launchApp
import com.lormeren.video.project.draft.EditorDraftRepository
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.data.preferences.saveBoolean
import draft.EditorDraft
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * On the first home visit the storage rationale is offered; once it is dismissed, a tap on a finished
 * work in home's portfolio opens the full-screen preview of its saved file under its title; the
 * preview's back button returns to home.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPreviewScreenTest {
    private lateinit var activity: FragmentActivity

    @Test
    fun aSavedWorkOpensInThePreviewAndBackReturnsHome() {
        startAppProcess()
        setOnboarded(true)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val saved = File(app.cacheDir, "work.mp4").apply { writeBytes(ByteArray(64)) }
        activity = launchApp()
        settleUntil { shown() is HomeScreen }
        val home = shown() as HomeScreen
        val bootstrap = home.homeScreenStateHolder
        settleUntil { bootstrap.showPermissionRationales.value } // the first visit offers the storage rationale
        bootstrap.hasPopWindowShowed.value = true // no popup of the popup service over home: this home has shown one
        BodyTuneSwitchFunction0(bootstrap, 1).invoke() // its dismissal: hide it and clear the bootstrap flag
        settleUntil { bootstrap.isBoostrapStepsFinished.value } // until then a tap on a work does nothing
        val projects = home.homeProjectStateHolder
        val watching = MainScope().apply { launch { projects.completedList.collect {} } }
        GlobalContext.get().get<EditorDraftRepository>().insertNewDraft( // as the editor stores a saved work
            EditorDraft(draftId = "draft_work", sourcePath = saved.path, title = "Beach day", savePath = saved.path, isSaved = true))
        settleUntil { projects.completedList.value.any { it.processId == "draft_work" } }

        home.onItemClick(projects.completedList.value.first { it.processId == "draft_work" })
        settleUntil { shown() is VideoPreviewScreen }
        val preview = shown() as VideoPreviewScreen
        assertEquals("Beach day", preview.title.value)
        assertEquals(saved.path, preview.url.value)

        RalmeVelDispatchAction(preview, 1).invoke() // the back button, as the preview wires it
        settleUntil { shown() is HomeScreen }
        watching.cancel()
    }

    @Test
    fun draggingTheSeekBarOfAPausedPreviewLeavesItPaused() {
        startAppProcess()
        val player = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
        val position = mutableStateOf(0L)
        val paused = mutableStateOf(false) // the preview is paused
        SeekPlayerAction(paused, mutableStateOf(false), mutableStateOf<ExoPlayer?>(player), position).invoke(1_500L) // the drag, as PreviewScreenContent wires it
        assertFalse(player.playWhenReady)
        assertEquals(1_500L, position.value)
        player.release()
    }

    @After
    fun firstLaunchAgain() = runBlocking { // the stores outlive the test: later tests start from a first launch again
        setOnboarded(false)
        GlobalContext.get().get<SettingsRepository>().settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showPermissionRationalesDialogOnBootstrap, true)
    }

    private fun shown() = activity.shownScreen()
}
