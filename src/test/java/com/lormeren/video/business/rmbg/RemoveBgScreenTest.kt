package com.lormeren.video.business.rmbg

import android.graphics.Bitmap
import com.lormeren.video.business.cutout.image.CutoutImageScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The background-removal screen, opened for a picked picture as the album opens it for cutout, stays open while
 * nothing is exported: its exported event's first value, false, doesn't close it. An export opens the save screen;
 * its next button opens the cutout screen it was opened for; opened for the AI background, it hands over and leaves
 * the back stack, so back from the AI background returns home.
 */
@RunWith(RobolectricTestRunner::class)
class RemoveBgScreenTest {
    @Test
    fun openedScreenStaysUntilExported() {
        val shown = openFromHomeWithPicked(sdcardImage(3, "cat.jpg")) {
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_video_cutout", "homepage"))
        }
        assertEquals(RemoveBgScreen::class.java, shown?.javaClass)
        (shown as RemoveBgScreen).stateHolder.exportedEvent.value = true
        settleMainLooper()
        assertEquals(SaveScreen::class.java, shown.requireActivity().shownScreen()?.javaClass)
    }

    @Test
    fun nextOpensTheCutoutScreen() {
        val shown = openFromHomeWithPicked(sdcardImage(4, "dog.jpg")) {
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_cutout", "homepage"))
        } as RemoveBgScreen
        RemoveBgScreen.navigateNext(shown) // the result's next button, as the cutout route hands it on
        settleMainLooper()
        assertEquals(CutoutImageScreen::class.java, shown.requireActivity().shownScreen()?.javaClass)
    }

    @Test
    fun nextToTheAiBackgroundLeavesTheBackStack() {
        val shown = openFromHomeWithPicked(sdcardImage(5, "sofa.jpg")) {
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(MagicBackgroundScreen.key, null, "homepage"))
        } as RemoveBgScreen
        val activity = shown.requireActivity()
        val cutOut = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).also { shown.stateHolder.updateRemoveBgBitmap(it) }
        RemoveBgScreen.navigateNext(shown)
        settleMainLooper()
        val magic = activity.shownScreen() as MagicBackgroundScreen
        assertTrue(magic.stateHolder.currentRemoveBgBitmap.value === cutOut && !cutOut.isRecycled) // handed over, kept
        magic.navController.popBackStack() // its back arrow
        settleMainLooper()
        assertEquals(HomeScreen::class.java, activity.shownScreen()?.javaClass)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
