package com.lormeren.video

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.HomeScreenStateHolder
import com.lormeren.video.business.onboarding.OnboardingScreen
import com.lormeren.video.data.repository.AdjustRepository
import com.renvozo.library.analytics.sdk.db.EventContentProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start as the manifest joins it: the startup initializers, then the launcher activity, whose
 * bootstrap screen opens onboarding on a first launch and home once onboarding and the agreement are done;
 * a link in the app's scheme opens it, and an attribution link reaches the attribution repository.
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

    @Test
    fun appEventsReachTheAnalyticsStore() {
        startAppProcess()
        GlobalContext.get().get<HomeScreenStateHolder>().analyzeHomeFuncClick("start_test_func")
        val app = RuntimeEnvironment.getApplication()
        val events = Uri.parse("content://${app.packageName}${EventContentProvider.AUTHORITY_SUFFIX}/${EventContentProvider.PATH_EVENTS}")
        var params: String? = null
        settleUntil {
            params = EventContentProvider.gInstance.query(events, null, "event_id=?", arrayOf("home_func_click"), null)
                ?.use { if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("params")) else null }
            params != null
        }
        assertEquals("start_test_func", JSONObject(params!!).getString("edit_func"))
    }

    @Test
    fun attributionLinkOpensTheApp() {
        startAppProcess()
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("airbrushvideo://enhance_popup?adjust_reftag=start_test"))
            .addCategory(Intent.CATEGORY_BROWSABLE) // as a browser opens it
        assertEquals(BvActivity::class.java.name, app.packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.name)
        Robolectric.buildActivity(BvActivity::class.java, link).setup()
        val adjust = GlobalContext.get().get<AdjustRepository>()
        try {
            settleUntil { adjust.deeplinkFlowShared.replayCache == listOf(link.dataString) }
        } finally {
            adjust.consumeDeeplinkValue() // later tests start with no pending attribution link
            settleMainLooper()
        }
    }

    /** Starts the launcher activity and answers the class of the screen it shows. */
    private fun launch(): Class<*>? {
        val activity = launchApp()
        settleUntil { activity.shownScreen().let { it is HomeScreen || it is OnboardingScreen } } // a loaded machine reads the stores late
        return activity.shownScreen()?.javaClass
    }
}
