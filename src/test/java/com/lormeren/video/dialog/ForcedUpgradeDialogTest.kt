package com.lormeren.video.dialog

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.ralmevel.ExternalLinkAction
import com.lormeren.video.data.repository.ForcedUpgradeConfig
import com.lormeren.video.allFragments
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The forced-upgrade dialog home shows for the product config's prompt: its button opens the prompt's store page. */
@RunWith(RobolectricTestRunner::class)
class ForcedUpgradeDialogTest {
    @Test
    fun buttonOpensTheConfiguredStorePage() {
        val activity = launchToHome()
        val store = "https://play.google.com/store/apps/details?id=com.lormeren.video&referrer=upgrade"
        (activity.shownScreen() as HomeScreen).navController.showDialog(ForcedUpgradeDialog.ROUTE,
            ForcedUpgradeShowDialog(ForcedUpgradeConfig(1, store, "Update now", "This version has ended", "Update"))) // as home does
        fun dialog() = activity.allFragments().firstOrNull { it is ForcedUpgradeDialog }
        settleUntil { dialog() != null }
        ExternalLinkAction(dialog(), 2).invoke() // its button
        assertEquals(store, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
