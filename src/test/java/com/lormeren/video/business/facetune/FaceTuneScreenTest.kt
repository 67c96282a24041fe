package com.lormeren.video.business.facetune

import com.lormeren.video.business.review.GoogleReviewDialog
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        screen.stateHolder.exportedEvent.value = true
        settleMainLooper()
        val save = activity.shownScreen() as SaveScreen

        save.navController.setResult(true) // what its exit answers when the review is due
        save.navController.popBackStack()
        settleMainLooper()
        assertTrue(generateSequence(activity.supportFragmentManager.fragments) { fs -> fs.flatMap { it.childFragmentManager.fragments }
            .takeIf { it.isNotEmpty() } }.flatten().any { it is GoogleReviewDialog })
        repeat(2) { screen.navController.popBackStack() } // closes the dialog and the screen: home shows again
        settleMainLooper()
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
