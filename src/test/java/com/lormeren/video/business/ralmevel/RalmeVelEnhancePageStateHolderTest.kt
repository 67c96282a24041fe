package com.lormeren.video.business.ralmevel

import android.net.ConnectivityManager
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import com.lormeren.video.R
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.business.editor.tab.enhance.EnhanceUiState
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import media.listeners.CompositeMediaListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Enhancing a produced clip on the edit screen: before the player holds the clip the request falls
 * back to idle with the cancel toast; with the clip loaded but no network it keeps the original as
 * the first history entry and ends in failure, the studio's progress and running flag cleared.
 * The open enhance tab's undo and redo (the toolbar's release and onExit) step through its history.
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelEnhancePageStateHolderTest {

    @Test
    fun enhanceWithoutClipIsCancelledAndOfflineFails() {
        startAppProcess()
        val koin = GlobalContext.get()
        val app = RuntimeEnvironment.getApplication()
        val studio = koin.get<RalmeVelEditStudioStateHolder>()
        val page = koin.get<RalmeVelEnhancePageStateHolder>()
        page.enhance(studio)
        settleUntil { page.enhanceState.value == EnhanceUiState.Idle }
        settleMainLooper()
        assertEquals(app.getString(R.string.id_common_cancel_success), (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertFalse(studio.isEnhanceTaskRunning.value)

        val uri = Uri.parse("content://media/external/video/media/51")
        studio.setMediaForInit(MediaItem.VideoItem.VideoItemFactory.create(id = 51, path = "/sdcard/51.mp4", uri = uri, duration = 8_000))
        val listener = object : CompositeMediaListener { override fun registerCallbacks(callbacks: LifecycleCallbacks<*>) {} }
        CoroutineScope(Dispatchers.Main).launch { studio.initMediaKit(listener, FrameLayout(app), Color.Black) } // the edit screen's preview
        settleUntil { studio.activeMainPath.value == uri.toString() }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null) // the phone goes offline
        page.enhance(studio)
        settleUntil { page.enhanceState.value == EnhanceUiState.Failure }
        assertEquals("enhance:original:$uri", studio.currentEnhanceSaveFingerprint())
        assertFalse(studio.isEnhanceTaskRunning.value)
        assertNull(studio.enhanceProgress.value)
    }

    @Test
    fun theEnhanceTabsUndoAndRedoStepThroughItsHistory() {
        startAppProcess()
        val studio = GlobalContext.get().get<RalmeVelEditStudioStateHolder>()
        val enhance = studio.enhanceEditController
        enhance.startEditing("/sdcard/clip.mp4")
        studio.setEditController(enhance) // the enhance tab opens
        val result = EnhanceHistoryItem("/cache/clip_enhance.mp4", EnhanceType.UltraHD, false)
        MainScope().launch { studio.applyEnhanceResult(result) }
        settleMainLooper()
        val tab = studio.currentEditController.value!!
        tab.release() // the toolbar's undo
        settleMainLooper()
        assertTrue(enhance.currentItemFlow.value!!.isOriginal)
        assertTrue(tab.observeVisible().value)
        tab.onExit() // the toolbar's redo
        settleMainLooper()
        assertEquals(result, enhance.currentItemFlow.value)
        assertTrue(tab.observeEnabled().value)
    }
}
