package com.lormeren.video.business.editor

import android.widget.TextView
import com.lormeren.video.R
import com.lormeren.video.business.autoretouch.RetouchEffect
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.project.draft.EditorDraftRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import draft.EditorDraft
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * In the studio opened on a saved draft, the retouch tab applies a slider change once the finger
 * lifts, offers undo (toolbar undo = release(), redo = onExit()), and records each step in the
 * draft the projects list shows; undo and redo toast the value they restore. Undo is per tab: the
 * facial-reshape tab switched to next has nothing to undo. An enhance result that arrives while the
 * enhance tab is open enters that tab's history, so undo leads back to the original.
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
}
