package com.lormeren.video.business.facetune

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import com.nordadex.uikit.seek.XSeekBar
import com.lormeren.video.R
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.assertExportLeavesSaveScreenForReview
import com.lormeren.video.composedNodes
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.LocalDarkTheme

/**
 * The face reshape screen's finished export opens the save screen, and leaving that with the review due
 * (its true result) opens the review dialog, as every other editor does.
 */
@RunWith(RobolectricTestRunner::class)
class FaceTuneScreenTest {
    @Test
    fun exportLeavesSaveScreenForReview() {
        val screen = openFromHomeWithPicked(sdcardImage(7, "face.jpg")) {
            it.navController.openScreenWithCallback(FaceTuneScreen) {}
        } as FaceTuneScreen
        val activity = screen.requireActivity()
        activity.assertExportLeavesSaveScreenForReview(screen.stateHolder.exportedEvent)
        repeat(2) { screen.navController.popBackStack() } // closes the dialog and the screen: home shows again
        settleMainLooper()
    }

    /** The areas' pager moves only with the tabs: a swipe can't leave it on another area than the ticked tab. */
    @Test
    fun areaPagerFollowsOnlyTheTabs() {
        startAppProcess()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { CompositionLocalProvider(LocalDarkTheme provides true) {
            FaceTuneScreenView(toolBarType = ToolBarType.TOOL, facialAreas = FacialArea.values().toList(), selectedIndex = 0,
                selectedFacialArea = FacialArea.FACE, selectedFaceEffectPart = FacialEffectPart.FACE_SLIM,
                selectedEyesEffectPart = FacialEffectPart.EYES_SIZE, selectedNoseEffectPart = FacialEffectPart.NOSE_SIZE,
                selectedEyeBrowsEffectPart = FacialEffectPart.BROWS_HEIGHT, selectedLipsEffectPart = FacialEffectPart.LIPS_SIZE,
                effectProgress = 0, onClickFacialArea = {}, onClickFacialEffectPart = { _, _ -> }, onEffectChange = {}, renderContent = {})
        } }
        settleMainLooper()
        val pager = activity.composedNodes()
            .single { it.config.getOrNull(SemanticsProperties.CollectionInfo)?.columnCount == FacialArea.values().size }
        assertFalse(SemanticsActions.ScrollToIndex in pager.config) // a user-scrollable pager offers it
    }

    /**
     * A part's tap ticks it for its area and an area tab selects the area, as the screen's panel calls them.
     */
    @Test
    fun partAndAreaTapsSelect() {
        val (screen, host) = screenOnHost(8, "face2.jpg")
        host.tap(R.string.wide_face)
        assertEquals(FacialEffectPart.FACE_WIDTH, screen.stateHolder.selectedFaceEffectPart.value)
        host.tap(R.string.scr_facetune_tab_eyes)
        assertEquals(FacialArea.EYES, screen.stateHolder.selectedArea.value)
        screen.navController.popBackStack()
        settleMainLooper()
    }

    /**
     * The panel's slider takes the ticked part's range and level: the forehead runs -100..100 from the bar's middle
     * (ticked as its tap does, before the content is composed: in the suite's shared sandbox a later recomposition
     * of a new host can wait on an earlier test's frame work).
     */
    @Test
    fun sliderTakesTheTickedPartsRange() {
        val (screen, host) = screenOnHost(9, "face3.jpg") {
            it.stateHolder.selectFacialEffectPart(FacialArea.FACE, FacialEffectPart.FACE_FOREHEAD)
        }
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())
        val bar = host.window.decorView.all().filterIsInstance<XSeekBar>().single()
        assertEquals(listOf(-100, 100, 0), listOf(bar.minProgress, bar.maxProgress, bar.intProgress))
        assertEquals(0.5f, bar.centerPointPercent)
        screen.navController.popBackStack()
        settleMainLooper()
    }

    /**
     * A part's slider, dragged as the screen hands it over, sets the part's level on the media kit's beauty effect: no
     * error, one undo step.
     */
    @Test
    fun aPartsSliderSetsItsLevel() {
        val (screen, _) = screenOnHost(10, "face4.jpg")
        listOf(TrackingStatus.START_TRACKING, TrackingStatus.TRACKING, TrackingStatus.STOP_TRACKING)
            .forEach { ScreenProgressHandler(screen)(ProgressInfo(40, true, it)) }
        assertEquals(40, screen.stateHolder.effectProgress.value)
        assertTrue(screen.stateHolder.canUndo.value)
        screen.navController.popBackStack()
        settleMainLooper()
    }

    /** Opens the screen from home on a picked picture; its content runs in a host activity of its own. */
    private fun screenOnHost(id: Long, name: String, before: (FaceTuneScreen) -> Unit = {}): Pair<FaceTuneScreen, ComponentActivity> {
        val screen = openFromHomeWithPicked(sdcardImage(id, name)) {
            it.navController.openScreenWithCallback(FaceTuneScreen) {}
        } as FaceTuneScreen
        before(screen)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.setContent { CompositionLocalProvider(LocalDarkTheme provides true) { screen.onCreateView()() } } // the screen's content
        settleMainLooper()
        return screen to host
    }

    /** Taps the node whose texts include [res]'s (a part's tile shows its icon glyph and its name). */
    private fun ComponentActivity.tap(res: Int) = composedNodes().first { n -> SemanticsActions.OnClick in n.config &&
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == getString(res) } == true }.config[SemanticsActions.OnClick].action!!()

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
