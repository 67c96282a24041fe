package com.lormeren.video.business.editor

import android.net.Uri
import android.util.Range
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.Dispatchers
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.editor.tab.makeup.MakeupPageContent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import android.os.Looper
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.business.editor.cover.BottomTabTips
import androidx.compose.runtime.State
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.data.datasource.preferences.ProjectsTabKeys
import com.lormeren.video.data.datasource.preferences.ProjectsTabPreferences
import com.lormeren.video.shownScreen
import com.nordadex.androidx.data.preferences.saveBoolean
import kotlinx.coroutines.runBlocking
import com.lormeren.video.business.editor.tab.BasicEditPage
import com.lormeren.video.business.editor.tab.enhance.EnhancePage
import com.lormeren.video.business.editor.tab.enhance.EnhanceUiState
import com.lormeren.video.business.editor.tab.makeup.MakeupPage
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.composedNodes
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.business.editor.tab.body.ProgressHandler
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The studio, opened for a picked video as the album opens it, composes its editor and hands the player container
 * to the media kit, which loads the picked video: a new draft's source path names no file yet, so the album's pick
 * is used. The makeup tab, opened from the studio's tab row, closes on its confirm, keeping the picked look, and on
 * its cancel, putting back the look it opened with. Next while an enhance runs asks first; the answer's confirm
 * drops the enhance and offers the export formats. Enhancing a video over the trim limit opens the trim sheet,
 * whose handles set the range and move the preview, and which back closes; once the limit covers the video, the
 * enhance tab opens with the enhance still to run, and its close closes it. With the body tab open, the cover's undo
 * stands above the tab's sheet and takes back the body slider's last change; the phone's back closes the tab. A
 * finished save opens the save screen
 * as the studio's (the first save's toast).
 * The top bar's close leaves the studio, and leaving it the first time shows home's projects tip. Tapping the
 * free-trial tip over the bottom tabs hides it. The makeup row centres the selected look.
 */
@RunWith(RobolectricTestRunner::class)
class VideoStudioScreenTest {
    @Test
    fun openedStudioLoadsThePickedVideoItsTabsOpenAndCloseAndItsCloseLeaves() {
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.mp4").apply { writeBytes(ByteArray(64)) }
        val shown = openFromHomeWithPicked(MediaItem.VideoItem.VideoItemFactory.create(
            id = 9, path = picked.path, uri = Uri.fromFile(picked), duration = 90_000)) {
            it.navController.openScreenWithCallback(VideoStudioScreen.ROUTE) { config ->
                config.state { putBoolean("disable_draft_persistence", true) } // keeps the drafts' store as it was
            }
        }
        reviveComposeDispatcher() // the sub-bottom cover opens the tabs' pages itself
        val studio = (shown as VideoStudioScreen).studioState
        settleUntil { studio.media?.path == picked.path }

        val fragments = shown.childFragmentManager
        fun SemanticsNode.find(text: String): SemanticsNode? = if (config.getOrNull(SemanticsProperties.Text)
                ?.any { it.text == text } == true) this else children.firstNotNullOfOrNull { it.find(text) }
        fun opened(tab: EditorTab) = settleUntil { // the tab's page shows in its sheet, 240dp high
            ((shown.requireView() as ViewGroup).getChildAt(0)).run { // Robolectric draws no frame, where Compose lays out
                forceLayout(); measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)); layout(left, top, right, bottom)
            }
            fragments.findFragmentByTag(tab.tag)?.view?.height == 240
        }
        fun openMakeupTab(): MakeupPage {
            shown.pageStateHolder.openEditTab(EditorTab.PageEditorTab.MakeupTab) // as the studio's tab row opens it
            opened(EditorTab.PageEditorTab.MakeupTab)
            return fragments.findFragmentByTag("MakeupTab") as MakeupPage
        }
        fun BasicEditPage.tap(label: Int, merged: Boolean = false) { // merged: the label is an icon inside its button
            ((requireView() as ViewGroup).getChildAt(0) as RootForTest).semanticsOwner.run { if (merged) rootSemanticsNode else unmergedRootSemanticsNode }
                .find(getString(label))!!.config[SemanticsActions.OnClick].action!!()
            settleUntil { shown.pageStateHolder.selectTab.value == null } // the tab closed
        }
        val look = MakeUpEntity(12).apply { mId = "BV_MKS_00000012"; alpha = 70; paidType = 0; downloadState = 1 }
        val makeup = studio.makeupEditController
        openMakeupTab().apply { makeup.selectEntity(look, true) }.tap(R.string.cancel)
        assertEquals(MakeUpEntity.ID_NONE, makeup.selectedEntityState.value.mId) // the look it opened with
        openMakeupTab().apply { makeup.selectEntity(look, true) }.tap(R.string.confirm)
        assertEquals(look.mId, makeup.selectedEntityState.value.mId)

        // The cover over the studio: with the body tab open, its undo (the tab's release) takes back the body
        // slider's last change, which enables its redo.
        val body = studio.bodyTuneEditController
        shown.pageStateHolder.openEditTab(EditorTab.PageEditorTab.BodyTuneTab) // as the studio's tab row opens it
        opened(EditorTab.PageEditorTab.BodyTuneTab)
        ProgressHandler(studio, 0).run { // the body page's slider, from Head's 30 to 60
            invoke(ProgressInfo(30, true, TrackingStatus.START_TRACKING)); invoke(ProgressInfo(60, true, TrackingStatus.STOP_TRACKING))
        }
        val cover = (shown.requireView() as ViewGroup).getChildAt(0) as RootForTest
        fun undo() = cover.semanticsOwner.rootSemanticsNode.find(shown.getString(R.string.icon_undo))
        settleUntil { undo()?.config?.contains(SemanticsProperties.Disabled) == false }
        val sheetTop = IntArray(2).also { fragments.findFragmentByTag("BodyTuneTab")!!.requireView().getLocationInWindow(it) }[1]
        assertTrue(undo()!!.boundsInWindow.bottom <= sheetTop) // the cover's controls stand above the open tab's sheet
        undo()!!.config[SemanticsActions.OnClick].action!!()
        assertEquals(30, body.strength.value)
        assertTrue(body.canRedo.value)
        shown.requireActivity().onBackPressedDispatcher.onBackPressed() // the phone's back closes the tab, in the studio
        settleUntil { shown.pageStateHolder.selectTab.value == null }
        assertFalse(shown.isRemoving)

        studio.setEnhanceTaskRunning(true) // Next while an enhance runs (as the enhance page marks it) asks first
        val asking = mutableStateOf(false)
        SaveVideoAction(shown, object : State<Boolean> { override val value get() = studio.isEnhanceTaskRunning.value }, asking)()
        assertTrue(asking.value)
        VideoStudioExportAction(shown, asking)() // its confirm drops the enhance and exports: a video's formats are offered first
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(studio.showSelectFormatSheet.value)
        assertFalse(asking.value || studio.isEnhanceTaskRunning.value)
        studio.setShowSelectFormatSheet(false)

        shown.openEnhanceTab(EnhanceType.UltraHD, false) // the studio's enhance entry: over the 60 s limit, the trim sheet
        assertTrue(studio.isEnhanceTrimShowing.value)
        EditorCallbackDispatcher(0, shown)(true) // the trim sheet's start handle taken, moved, let go
        VideoStudioMoveTrimConsumer(shown)(10_000L, 70_000L)
        assertEquals(listOf(10_000L, 70_000L, 10_000L), listOf(studio.enhanceTrimStart.value, studio.enhanceTrimEnd.value, studio.videoCurrPos.value))
        shown.back() // back closes the trim sheet and stays in the studio
        assertFalse(studio.isEnhanceTrimShowing.value)
        assertFalse(shown.isRemoving)
        shown.openEnhanceTab(EnhanceType.UltraHD, false)
        shown.setEnhanceTrimLimit(600_000) // as the studio's content does once the member's limit applies
        opened(EditorTab.PageEditorTab.EnhanceTab)
        assertFalse(studio.isEnhanceTrimShowing.value)
        val enhancePage = fragments.findFragmentByTag("EnhanceTab") as EnhancePage
        assertFalse(studio.pendingAutoEnhance) // the enhance page starts the enhance asked for
        assertNotEquals(EnhanceUiState.Idle, EnhancePage.getEnhanceStateHolder(enhancePage).enhanceState.value)
        assertSame(shown.exportState.value, EnhancePage.getEnhanceStateHolder(enhancePage)) // the export's cancel reaches the page's enhance
        enhancePage.tap(R.string.tag_pro, merged = true) // the enhance page's close closes the studio's enhance tab

        runBlocking { (ProjectsTabPreferences.instance as ProjectsTabPreferences).dataStore.saveBoolean(ProjectsTabKeys.showToastDialogKey, false) }
        studio.exportedEvent.value = true // a finished save opens the save screen as the studio's: its first-save toast
        settleUntil { shown.requireActivity().shownScreen() is SaveScreen }
        val save = shown.requireActivity().shownScreen() as SaveScreen
        settleUntil { save.getStateHolder().showToastDialogType.value == true }
        save.popBack()
        settleUntil { shown.requireActivity().shownScreen() === shown && shown.view != null }

        // The top bar's close leaves, back home: an editor left open stalled the next test's database waits.
        val activity = shown.requireActivity()
        ((shown.requireView() as ViewGroup).getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
            .find(shown.getString(R.string.icon_editor_close))!!.config[SemanticsActions.OnClick].action!!()
        settleUntil { shown.homeViewModel.value.showProjectTip.value } // the first exit shows home's projects tip
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    @Test
    fun tappingTheBottomTabsTrialTipHidesIt() {
        startAppProcess()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val tips = activity.getViewModel<FreeTrialTipsStateHolder>().apply { trialState.value = true } // a paid look was tapped
        activity.setContent { BottomTabTips(Modifier, GlobalContext.get().get<VideoStudioStateHolder>()) }
        settleMainLooper()
        activity.composedNodes().single { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        assertFalse(tips.trialState.value)
    }

    @Test
    fun theMakeupRowCentresTheSelectedLook() {
        startAppProcess()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val looks = (1L..20L).map { MakeUpEntity(it).apply { mId = "BV_MKS_$it"; downloadState = 1 } }
        val row = LazyListState()
        val root = ComposeView(activity).apply {
            setParentCompositionContext(Recomposer(Dispatchers.Main)) // its effects run on Main whatever test ran before
            setContent {
                Box(Modifier.requiredWidth(300.dp)) { // a 300dp row, the third look (156..216dp) in view right of its middle
                    MakeupPageContent({}, {}, row, looks, mutableStateOf(true), mutableStateOf(looks[2]), {},
                        GlobalContext.get().get<VideoStudioStateHolder>(), mutableStateOf(null), mutableStateOf(Range(0, 100)), PaddingValues())
                }
            }
        }
        activity.setContentView(root) // laid out before the row's scroll runs
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 900)
        settleMainLooper()
        val look = row.layoutInfo.visibleItemsInfo.single { it.index == 2 }
        assertEquals(row.layoutInfo.viewportEndOffset / 2.0, look.offset + look.size / 2.0, 1.0)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
