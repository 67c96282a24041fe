package com.lormeren.video.business.cutout.image

import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cutout screen, opened for a picked picture: its export opens the save screen and the export event is reset. */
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

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
