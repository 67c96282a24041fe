package com.lormeren.video.business.editor

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ComposeView
import com.lormeren.video.R
import com.lormeren.video.business.autoretouch.RetouchEffect
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.business.editor.tab.enhance.EnhancePageStateHolder
import com.lormeren.video.business.editor.tab.enhance.EnhanceUiState
import com.lormeren.video.business.editor.tab.facial.FaceTunePageView
import com.lormeren.video.business.facetune.FacialEffectPart
import com.lormeren.video.business.editor.tab.retouch.ApplyRetouchEffectAction
import com.lormeren.video.business.editor.tab.retouch.RetouchBottomBar
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.project.draft.EditorDraftRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.nordadex.uikit.seek.XSeekBar
import draft.EditorDraft
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import theme.LocalDarkTheme

/**
 * In the studio opened on a saved draft, the retouch tab applies a slider change once the finger
 * lifts, offers undo (toolbar undo = release(), redo = onExit()), and records each step in the
 * draft the projects list shows; undo and redo toast the value they restore. Undo is per tab: the
 * facial-reshape tab switched to next has nothing to undo. An enhance result that arrives while the
 * enhance tab is open enters that tab's history, so undo leads back to the original. The retouch slider moves the
 * effect picked after the tab was shown. The facial-reshape tab's slider shows the selected part's strength. The
 * enhance tab's enhance, for a type whose result is already in the history, puts that result back without a task.
 */
@RunWith(RobolectricTestRunner::class)
class VideoStudioStateHolderTest {

    @Test
    fun retouchValueIsUndoneAndRedoneAndKeptInTheDraft() = runBlocking<Unit> {
        startAppProcess()
        settleMainLooper() // the repositories' start-up loads, the drafts' among them
        val koin = GlobalContext.get()
        val drafts = koin.get<EditorDraftRepository>()
        val draft = EditorDraft(draftId = "draft_studio_1", sourcePath = "/sdcard/clip.mp4",
            createTime = 1_700_000_000_000L, title = "11-14-2023", duration = 4_000L, width = 1080, height = 1920)
        drafts.insertNewDraft(draft)
        suspend fun smoothInDraft(value: Int) = withTimeout(10_000) {
            drafts.draftsFlow.first { list -> list.any { it.draftId == draft.draftId && it.retouchEffectData?.smoothValue == value } }
        }
        withTimeout(10_000) { drafts.draftsFlow.first { list -> list.any { it.draftId == draft.draftId } } }
        val studio = koin.get<VideoStudioStateHolder>()
        studio.loadDraft(draft.draftId)
        val smooth = RuntimeEnvironment.getApplication().getString(R.string.main_editor_smooth)
        fun toast() = settleMainLooper().let { (ShadowToast.getLatestToast().view as TextView).text.toString() }

        studio.setEditController(studio.retouchEditController) // the retouch tab opens
        val tab = studio.currentEditController.value!!
        studio.retouchEditController.updateEffectValue(RetouchEffect.SMOOTH, 20, commit = false) // dragging
        studio.retouchEditController.updateEffectValue(RetouchEffect.SMOOTH, 45, commit = true) // lifted
        assertEquals(45, studio.retouchEditController.currentState.value.smoothValue)
        assertTrue(tab.observeEnabled().value)
        assertFalse(tab.observeVisible().value)
        smoothInDraft(45)

        tab.release()
        assertEquals(0, studio.retouchEditController.currentState.value.smoothValue)
        assertFalse(tab.observeEnabled().value)
        assertTrue(tab.observeVisible().value)
        assertEquals("$smooth : 0", toast())
        smoothInDraft(0)

        tab.onExit()
        assertEquals(45, studio.retouchEditController.currentState.value.smoothValue)
        assertEquals("$smooth : 45", toast())
        smoothInDraft(45)

        studio.setEditController(studio.facialReshapeEditController)
        assertFalse(studio.currentEditController.value!!.observeEnabled().value)
    }

    @Test
    fun anEnhanceResultEntersTheOpenEnhanceTabsHistory() {
        startAppProcess()
        val studio = GlobalContext.get().get<VideoStudioStateHolder>()
        val enhance = studio.getEnhanceEditController()
        enhance.addOriginal("/sdcard/clip.mp4")
        studio.setEditController(enhance) // the enhance tab opens
        val result = EnhanceHistoryItem("/cache/clip_enhance.mp4", EnhanceType.UltraHD, false)
        MainScope().launch { studio.applyEnhanceResult(result) } // as the enhance task's success hands it on
        settleMainLooper()
        assertEquals(result, enhance.actionStack.peek())
        assertTrue(enhance.observeEnabled().value)
    }

    @Test
    fun enhancingATypeAlreadyDoneReappliesItsResult() {
        startAppProcess()
        val studio = GlobalContext.get().get<VideoStudioStateHolder>()
        val enhance = studio.getEnhanceEditController()
        enhance.addOriginal("/sdcard/clip.mp4")
        val hd = EnhanceHistoryItem("/cache/clip_hd.mp4", EnhanceType.HD, false)
        enhance.actionStack.perform(hd)
        enhance.actionStack.perform(EnhanceHistoryItem("/cache/clip_uhd.mp4", EnhanceType.UltraHD, false))
        val page = GlobalContext.get().get<EnhancePageStateHolder>() // the enhance tab's
        page.setSelectedType(EnhanceType.HD) // the HD option tapped
        page.enhance(studio) // the enhance button: the HD result comes back, no new task (and no credits)
        assertEquals(EnhanceUiState.Success, page.enhanceState.value)
        assertEquals(hd, enhance.currentItem.value)
        assertFalse(studio.isEnhanceTaskRunning.value)
    }

    @Test
    fun theRetouchSliderMovesTheEffectPickedLater() {
        startAppProcess()
        val studio = GlobalContext.get().get<VideoStudioStateHolder>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val clock = BroadcastFrameClock()
        val recomposer = Recomposer(Dispatchers.Main + clock)
        CoroutineScope(Dispatchers.Main + clock).launch { recomposer.runRecomposeAndApplyChanges() } // recomposes on our frames
        val host = ComposeView(activity).apply {
            setParentCompositionContext(recomposer)
            setContent { CompositionLocalProvider(LocalDarkTheme provides true) { RetouchBottomBar.RetouchBar(studio, {}, {}) } } // the retouch tab
        }
        activity.setContentView(host)
        settleMainLooper()
        ApplyRetouchEffectAction(studio, RetouchEffect.SMOOTH).invoke() // the smooth item tapped
        settleMainLooper()
        Snapshot.sendApplyNotifications()
        clock.sendFrame(0L)
        settleMainLooper()
        recomposer.cancel()
        val before = studio.retouchEditController.currentState.value
        val bar = host.seekBar()!!
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) { // a tap at the bar's end
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.width.toFloat(), bar.height / 2f, 0))
        }
        assertEquals(100, studio.retouchEditController.currentState.value.smoothValue)
        assertEquals(before.autoBeautyValue, studio.retouchEditController.currentState.value.autoBeautyValue)
    }

    @Test
    fun theFacialReshapeTabShowsTheSelectedPartsStrength() {
        startAppProcess()
        val studio = GlobalContext.get().get<VideoStudioStateHolder>()
        studio.facialReshapeEditController.getSnapshotMap()[FacialEffectPart.FACE_SLIM] = 40 // the face's selected part
        studio.facialReshapeEditController.syncCurrentValue()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val host = ComposeView(activity).apply {
            setParentCompositionContext(Recomposer(Dispatchers.Main))
            setContent { CompositionLocalProvider(LocalDarkTheme provides true) { FaceTunePageView(studio, {}, {}) } } // the tab
        }
        activity.setContentView(host)
        settleMainLooper()
        assertEquals(40, host.seekBar()?.intProgress) // no slider: the part's strength could be neither seen nor set
    }

    private fun View.seekBar(): XSeekBar? = this as? XSeekBar
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).seekBar() } }
}
