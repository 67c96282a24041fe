package com.lormeren.video.business.ralmevel

import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.cylaro.ClassificationConfigDispatcher
import com.lormeren.video.R
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.facetune.FacialEffectData
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.estimateOutput
import com.lormeren.video.composedNodes
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.launchApp
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.tap
import com.lormeren.video.storageClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.core.extension.getStringOrNull
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.LocalDarkTheme
import java.io.File

/**
 * A produced clip opened from the fast-clip result: the edit screen loads the clip's segment (its preview,
 * also when a save restores it, plays that segment of the source), and the
 * tool dock's retouch opens its tab and hands the studio the retouch controller (the screen's tab
 * watcher starts on no tab, where it resets the tool tips). For a free user the enhance trim panel
 * offers longer clips, and its hint asks for the member page. A save reuses an export kept for the same look, its
 * makeup at the intensity the slider set. A free user's enhance of a clip over a minute offers the trim panel on
 * the first minute (back closes it); its confirm puts the trimmed range in the segment's place and opens the
 * enhance tab. Swiping to another segment drops the enhance result; back while a tool is open closes the tool,
 * and the top bar's back leaves.
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelEditScreenTest {
    private lateinit var activity: FragmentActivity

    private fun openResultClip(sourceMs: Long = 8_000, vararg spans: Pair<Long, Long> = arrayOf(1_000L to 4_000L)): RalmeVelEditScreen {
        startAppProcess()
        setOnboarded(true)
        val clip = storageClip("51.mp4", sourceMs) as MediaItem.VideoItem // the source clip, in the phone's gallery
        activity = launchApp()
        settleUntil { activity.shownScreen() is HomeScreen }
        (activity.shownScreen() as HomeScreen).navController.openScreenWithCallback(RalmeVelEditScreen.route, // as a result clip's tap does
            ScreenStarter(ClassificationConfigDispatcher(2), ArrayList(spans.map { VideoSegment(clip, it.first, it.second) }), 0, null))
        settleUntil { activity.shownScreen() is RalmeVelEditScreen }
        val screen = activity.shownScreen() as RalmeVelEditScreen
        settleUntil { screen.editStateHolder.uiState.value.segments.size == spans.size }
        return screen
    }

    /** The screen's content composed in a host of its own (the activity's own composition may no longer recompose). */
    private fun composeContent(screen: RalmeVelEditScreen, tab: EditorTab? = null): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
            setContent {
                CompositionLocalProvider(LocalDarkTheme provides true) {
                    RalmeVelEditContent(screen, screen.editStateHolder.uiState.collectAsState(), mutableStateOf(tab),
                        mutableStateOf(false), mutableStateOf(false), mutableStateOf(false), mutableStateOf(0L), mutableStateOf(0L),
                        mutableStateOf(0L), mutableStateOf(0L), mutableStateOf(emptyList<Bitmap>()), mutableStateOf(false), mutableStateOf(0f))
                }
            }
            settleMainLooper()
        }

    /** Opens a clip of [sourceMs] whose segments are [spans], with the preview's media kit on the first. */
    private fun openWithPreview(sourceMs: Long, vararg spans: Pair<Long, Long>): RalmeVelEditScreen {
        val screen = openResultClip(sourceMs, *spans)
        screen.previewContainer.value = FrameLayout(activity)
        settleUntil { screen.studioStateHolder.mediaPropertyInfo != null }
        return screen
    }

    private fun backHome(screen: RalmeVelEditScreen) {
        screen.navController.popBackStack() // back home: an editor left open stalled the next test's database waits
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    @Test
    fun aResultClipOpensInTheEditScreen() {
        val screen = openResultClip()
        RalmeVelActionHandler(screen, 0).invoke(RalmeVelEditStateHolder.EditTool.Retouch) // the tool dock's retouch
        val studio = screen.studioStateHolder
        settleUntil { studio.currentEditController.value === studio.retouchEditController }
        backHome(screen)
    }

    @Test
    fun thePreviewPlaysTheOpenedSegment() {
        val screen = openResultClip()
        val studio = screen.studioStateHolder
        screen.previewContainer.value = FrameLayout(activity) // the preview's AndroidView hands its container over
        settleUntil { studio.currentSpeedClip != null }
        // the clip the media kit builds spans the segment (1 s to 4 s of the source), not the whole video
        fun span() = studio.currentSpeedClip!!.let { it.startTime to it.endTime }
        assertEquals(1_000L to 4_000L, span())
        studio.currentSpeedClip = null
        screen.restorePreview() // as a save leaves: the kit builds the clip again
        settleUntil { studio.currentSpeedClip != null }
        assertEquals(1_000L to 4_000L, span())
        backHome(screen)
    }

    @Test
    fun theTrimPanelsHintOffersTheMemberPage() {
        val screen = openResultClip()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.setContent { // the screen's content while a free user's 90 s clip shows the enhance trim panel
            CompositionLocalProvider(LocalDarkTheme provides true) {
                RalmeVelEditContent(screen, screen.editStateHolder.uiState.collectAsState(), mutableStateOf<EditorTab?>(null),
                    mutableStateOf(true), mutableStateOf(false), mutableStateOf(false), mutableStateOf(0L), mutableStateOf(90_000L),
                    mutableStateOf(0L), mutableStateOf(60_000L), mutableStateOf(emptyList<Bitmap>()), mutableStateOf(false), mutableStateOf(0f))
            }
        }
        settleMainLooper()
        host.composedNodes().tap(host.getString(R.string.video_trim_unlock_longer))
        assertTrue(screen.studioStateHolder.showEnhanceSubscriptionDialog.value) // the screen opens the member page for it
        backHome(screen)
    }

    @Test
    fun aSaveReusesTheExportKeptForTheMakeupSlidersIntensity() {
        val screen = openResultClip()
        val studio = screen.studioStateHolder
        screen.previewContainer.value = FrameLayout(activity)
        settleUntil { studio.mediaPropertyInfo != null }
        studio.makeupEditController.selectEntity(MakeUpEntity(7).apply { mId = "BV_MKS_7"; alpha = 50 }, false) // a look whose default is 50
        studio.makeupEditController.updateProgress(ProgressInfo(40, true, TrackingStatus.TRACKING)) // the slider moves to 40
        // an export of this clip at intensity 40 is kept, under the key the save builds
        val ui = screen.editStateHolder.uiState.value
        val info = studio.mediaPropertyInfo!!
        val spec = estimateOutput(info.realWidth, info.realHeight, info.frameRate.toFloat(), 0L, SelectFormatState())
        val look = "${studio.retouchEditController.currentState.value}|${FacialEffectData.FacialEffectDataFactory.fromMap(studio.facialReshapeEditController.getSnapshotMap())}" +
            "|BV_MKS_7:40|${studio.bodyTuneEditController.currentParams}|${studio.currentEnhanceSaveFingerprint()}"
        val kept = File(activity.cacheDir, "kept.mp4").apply { writeText("x") }
        SaveKeyCache.put(SaveKeyCache.SaveKey(ui.selectedClip?.sourceText ?: "", ui.segmentStartMs + ui.trimStartMs, ui.segmentStartMs + ui.trimEndMs,
            spec.outputWidth, spec.outputHeight, spec.outputFrameRate.toInt(), spec.outputBitrate.toInt(), look), kept.path)
        screen.lifecycleScope.launch { screen.saveWithBeautyAndTrimAction(SelectFormatState()) } // the format sheet's save
        settleMainLooper()
        assertTrue(activity.shownScreen() is SaveScreen) // kept under the slider's 40: the look's default 50 missed it
        (activity.shownScreen() as SaveScreen).navController.popBackStack()
        settleUntil { activity.shownScreen() is RalmeVelEditScreen }
        backHome(screen)
    }

    @Test
    fun aLongClipsEnhanceAsksForARangeAndBackClosesThePanel() {
        val screen = openWithPreview(100_000, 0L to 90_000L)
        val studio = screen.studioStateHolder
        RalmeVelActionHandler(screen, 0).invoke(RalmeVelEditStateHolder.EditTool.Enhance) // the tool dock's enhance, a free user
        assertTrue(studio.isEnhanceTrimShowing.value)
        assertEquals(0L to 60_000L, studio.enhanceTrimStart.value to studio.enhanceTrimEnd.value) // the free minute
        activity.onBackPressedDispatcher.onBackPressed()
        settleMainLooper()
        assertFalse(studio.isEnhanceTrimShowing.value) // back closes the panel, the screen stays
        assertTrue(activity.shownScreen() is RalmeVelEditScreen)
        backHome(screen)
    }

    @Test
    fun aConfirmedRangeReplacesTheSegmentAndOpensTheEnhanceTab() {
        val screen = openWithPreview(100_000, 0L to 90_000L)
        val studio = screen.studioStateHolder
        RalmeVelActionHandler(screen, 0).invoke(RalmeVelEditStateHolder.EditTool.Enhance)
        studio.startMoveEnhanceTrimRange(true) // the panel's handles move to 10 s .. 50 s
        studio.moveEnhanceTrimRange(10_000, 50_000)
        // this range of the clip was trimmed before: the trim cache holds it, so no video editor runs
        val source = screen.editStateHolder.uiState.value.segments[0].source
        val trimmed = RalmeVelCache2.cacheFileFor(RalmeVelEditScreen.buildSourceInfo(source, 10_000, 50_000)).apply { writeText("x") }
        RalmeVelEnhanceTrimAction(screen).invoke() // the panel's confirm
        settleUntil { studio.currentEditController.value === studio.enhanceEditController }
        assertEquals(trimmed.path, screen.editStateHolder.uiState.value.segments[0].source.path)
        assertFalse(studio.isEnhanceTrimShowing.value)
        trimmed.delete()
        backHome(screen)
    }

    @Test
    fun swipingToAnotherSegmentDropsTheEnhanceResult() {
        val screen = openWithPreview(8_000, 0L to 3_000L, 4_000L to 8_000L)
        val studio = screen.studioStateHolder
        MainScope().launch { studio.applyEnhanceResult(EnhanceHistoryItem("/cache/51_enhance.mp4", EnhanceType.HD, false)) }
        settleMainLooper()
        assertEquals("enhance:HD:/cache/51_enhance.mp4", studio.currentEnhanceSaveFingerprint())
        RalmeVelMultiLambda(screen, 0).invoke(1) // the pager settles on the second segment
        assertEquals(1, screen.editStateHolder.uiState.value.currentSegmentIndex)
        assertEquals("enhance:none", studio.currentEnhanceSaveFingerprint()) // its save keeps no enhance of the first
        backHome(screen)
    }

    @Test
    fun backWhileAToolIsOpenClosesItsPanel() {
        val screen = openResultClip()
        val studio = screen.studioStateHolder
        RalmeVelActionHandler(screen, 0).invoke(RalmeVelEditStateHolder.EditTool.Makeup) // the tool dock's makeup
        settleUntil { studio.currentEditController.value === studio.makeupEditController }
        val host = composeContent(screen, EditorTab.PageEditorTab.MakeupTab)
        host.onBackPressedDispatcher.onBackPressed() // the open panel takes back
        settleUntil { studio.currentEditController.value == null }
        assertEquals(emptyMap<String, RalmeVelEditStateHolder.EditTool>(), screen.editStateHolder.uiState.value.selectedTools)
        assertTrue(activity.shownScreen() is RalmeVelEditScreen)
        composeContent(screen).composedNodes().tap(activity.getString(R.string.icon_back)) // the top bar's back leaves
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    @Test
    fun theSegmentsStayForARecreatedScreenUntilItIsLeft() {
        val screen = openResultClip()
        val key = screen.requireArguments().getStringOrNull("segmentsKey").orEmpty()
        // a screen recreated (e.g. on rotation) reads its segments under the same key again
        assertEquals(1, (RalmeVelCache.entries[key] as List<*>?)?.size)
        backHome(screen)
        assertFalse(RalmeVelCache.entries.containsKey(key)) // leaving the screen drops them
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test
}
