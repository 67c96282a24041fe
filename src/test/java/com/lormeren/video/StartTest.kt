package com.lormeren.video

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.onboarding.OnboardingScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start as the manifest joins it: the startup initializers, then the launcher activity, whose
 * bootstrap screen opens onboarding on a first launch and home once onboarding and the agreement are done.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstLaunchOpensOnboarding() {
        startAppProcess()
        assertEquals(OnboardingScreen::class.java, launch())
    }

    @Test
    fun laterLaunchOpensHome() {
        startAppProcess()
        setOnboarded(true)
        try {
            assertEquals(HomeScreen::class.java, launch())
        } finally {
            setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
        }
    }

    /** Starts the launcher activity and answers the class of the screen it shows. */
    private fun launch(): Class<*>? {
        val activity = launchApp()
        settleMainLooper()
        return activity.shownScreen()?.javaClass
    }
}
