package com.lormeren.video.business.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.findViewTreeCompositionContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumCompositeHandler
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.business.tutorials.TutorialsScreen
import com.lormeren.video.launchToHome
import com.lormeren.video.leave
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Home's tab bar sits at the bottom of the screen, below its top bar; the quick row's fast clip item opens the
 * fast clip screen, and the all-features panel lists a tutorials tile whose click opens the tutorials; the panel opens
 * over a snapshot of home again and again, and the window goes on recomposing.
 */
@RunWith(RobolectricTestRunner::class)
class HomeEntrancesTest {
    private lateinit var activity: FragmentActivity

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun theTabBarSitsAtTheBottomBelowTheTopBar() {
        activity = launchToHome()
        val root = activity.window.decorView
        val tabs = nodes().filter { SemanticsActions.OnClick in it.config && it.config.any { e -> e.key.name == "DesignInfoProvider" } }
        val settings = clickable(activity.getString(R.string.icon_home_settings)) // the top bar's settings button
        assertEquals(2, tabs.size)
        assertTrue(tabs.all { it.boundsInRoot.top > settings.boundsInRoot.bottom && it.boundsInRoot.bottom > root.height * 0.9f })
    }

    @Test
    fun theQuickRowsFastClipItemOpensTheFastClipScreen() {
        activity = launchToHome()
        clickable(activity.getString(R.string.home_quick_fast_clip)).config[SemanticsActions.OnClick].action!!()
        settleUntil { activity.shownScreen() is RalmeVelScreen }
    }

    @Test
    fun theTutorialsTileOpensTheTutorials() {
        activity = launchToHome()
        val home = activity.shownScreen() as HomeScreen
        settleUntil { home.homeScreenStateHolder.allValidFeatureList.value.any { it.featureid == "f_tutorial" } } // a tile of the all-features panel
        AlbumCompositeHandler(home, 2).invoke("f_tutorial") // its click, as HomeScreenContentUpdater wires the panel's
        settleUntil { activity.shownScreen() is TutorialsScreen }
    }

    /** The panel's button opens it over a snapshot of home, taken while home's frames and reads go on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: legacy graphics can't draw the snapshot (its vector icons)
    fun theAllFeaturesPanelOpensTwentyTimesAndTheWindowStillRecomposes() {
        activity = launchToHome()
        val recomposer = activity.window.decorView.windowRecomposer()!!
        repeat(20) {
            clickable(activity.getString(R.string.home_hpquick_view_history)).config[SemanticsActions.OnClick].action!!()
            repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) } // its frames, one by one
            assertTrue(nodes().any { "\ue64f" in it.texts() }) // the panel's close button
            activity.onBackPressedDispatcher.onBackPressed()
            settleMainLooper()
        }
        assertTrue(recomposer.currentState.value >= Recomposer.State.Idle) // a stopped one is InactivePendingWork or ShutDown
        activity.leave() // the push test, in this graphics mode's sandbox too, starts with the app in the background
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again

    /** The recomposer of the first Compose view in this tree: the window's, which its Compose views share. */
    private fun View.windowRecomposer(): Recomposer? =
        findViewTreeCompositionContext() as? Recomposer ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.windowRecomposer() }

    private fun nodes() = activity.window.decorView.semanticsNodes()
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
    private fun clickable(text: String) = nodes().single { SemanticsActions.OnClick in it.config && text in it.texts() }
}
