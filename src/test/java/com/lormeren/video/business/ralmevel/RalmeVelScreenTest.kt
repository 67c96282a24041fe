package com.lormeren.video.business.ralmevel

import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.launchApp
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.storageClip
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The fast-clip screen's send button saves the picked clips and prompt as a draft project before it sends them. */
@RunWith(RobolectricTestRunner::class)
class RalmeVelScreenTest {
    private lateinit var activity: FragmentActivity

    @Test
    fun sendSavesTheDraft() = runBlocking<Unit> {
        startAppProcess()
        setOnboarded(true)
        val clip = storageClip("61.mp4", 6_000) // the phone's clip
        activity = launchApp()
        settleUntil { activity.shownScreen() is HomeScreen }
        (activity.shownScreen() as HomeScreen).navController.openScreenWithCallback(RalmeVelScreen.ROUTE,
            RalmeVelStartScreenLambda(null, "homepage"))
        settleUntil { activity.shownScreen() is RalmeVelScreen }
        val screen = activity.shownScreen() as RalmeVelScreen
        val album = GlobalContext.get().get<AlbumRepository>()
        album.updateMedias(listOf(clip))
        screen.stateHolder.updatePrompt("harbour at dawn")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        settleMainLooper()

        screen.requireView().semanticsNodes(merged = false)
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == "ai_clip_send_button" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settleMainLooper()
        assertTrue(GlobalContext.get().get<RalmeVelProjectRepository>().projectsFlow.first().any { it.prompt == "harbour at dawn" })
        screen.navController.popBackStack()
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test
}
