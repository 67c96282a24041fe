package com.lormeren.video.business.magic.background

import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The AI background screen, opened for a picked picture, draws its content (the picture's canvas) and, on a first
 * visit, its how-to prompt over it (the prompt's card lays out its columns), and stays open.
 */
@RunWith(RobolectricTestRunner::class)
class MagicBackgroundScreenTest {
    @Test
    fun firstVisitDrawsThePromptOverTheScreen() {
        val shown = openFromHomeWithPicked(sdcardImage(3, "cat.jpg")) {
            it.navController.openScreenWithCallback(MagicBackgroundScreen.key) {}
        }
        assertEquals(MagicBackgroundScreen::class.java, shown?.javaClass)
        assertTrue((shown as MagicBackgroundScreen).stateHolder.isPromptShowing.value)
        assertNotNull(shown.canvasContainer) // the drawn content hosts the picture's canvas
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
