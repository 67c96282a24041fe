package com.lormeren.video.business.facetune

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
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
     * A part's tap ticks it for its area and an area tab selects the area, as the screen's panel calls them (the
     * slider, and so undo/redo, drive the native beauty track: host-only).
     */
    @Test
    fun partAndAreaTapsSelect() {
        val screen = openFromHomeWithPicked(sdcardImage(8, "face2.jpg")) {
            it.navController.openScreenWithCallback(FaceTuneScreen) {}
        } as FaceTuneScreen
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.setContent { CompositionLocalProvider(LocalDarkTheme provides true) { screen.onCreateView()() } } // the screen's content
        settleMainLooper()
        fun tap(res: Int) = host.composedNodes().first { n -> SemanticsActions.OnClick in n.config &&
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == host.getString(res) } == true }.config[SemanticsActions.OnClick].action!!()
        tap(R.string.wide_face)
        assertEquals(FacialEffectPart.FACE_WIDTH, screen.stateHolder.selectedFaceEffectPart.value)
        tap(R.string.scr_facetune_tab_eyes)
        assertEquals(FacialArea.EYES, screen.stateHolder.selectedArea.value)
        screen.navController.popBackStack()
        settleMainLooper()
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
