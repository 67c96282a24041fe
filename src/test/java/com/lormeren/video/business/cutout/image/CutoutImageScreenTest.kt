package com.lormeren.video.business.cutout.image

import com.lormeren.video.R
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.business.rmbg.StartScreenAction
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.cachedImage
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.semanticsNodes
import com.lormeren.video.settleUntil
import com.lormeren.video.tap
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cutout screen, opened for a picked picture: remove-bg's next step opens it, and its brush tool picks the brush;
 * its export opens the save screen and the export event is reset.
 */
@RunWith(RobolectricTestRunner::class)
class CutoutImageScreenTest {
    @Test
    fun anExportOpensTheSaveScreen() {
        val shown = openFromHomeWithPicked(sdcardImage(9, "lamp.jpg")) {
            it.navController.openScreenWithCallback(CutoutImageScreen.ROUTE) {}
        } as CutoutImageScreen
        val activity = shown.requireActivity()
        shown.stateHolder.exportedEvent.value = true // as the saved cut-out leaves it
        settleMainLooper()
        assertEquals(SaveScreen::class.java, activity.shownScreen()?.javaClass)
        assertEquals(false, shown.stateHolder.exportedEvent.value)
    }

    @Test
    fun removeBgsNextStepOpensTheEditorWhoseBrushToolPicksTheBrush() {
        val removeBg = openFromHomeWithPicked(cachedImage(8, "vase.png", 160, 120)) { // as the album opens remove-bg for cutout
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_cutout", "homepage"))
        } as RemoveBgScreen
        val activity = removeBg.requireActivity()
        RemoveBgScreen.navigateNext(removeBg) // the result's cut-out step
        settleUntil { activity.shownScreen() is CutoutImageScreen }
        val cutout = activity.shownScreen() as CutoutImageScreen
        reviveComposeDispatcher()
        settleMainLooper()
        cutout.requireView().semanticsNodes().tap(cutout.getString(R.string.cutout_tool_brush))
        assertFalse(cutout.stateHolder.peSegmentStateHolder.isReady.value) // the smart tool is off: the brush paints
        cutout.navController.popBackStack()
        settleMainLooper()
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
