package com.lormeren.video.business.home

import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.lormeren.video.composable.LocalFragment
import com.lormeren.video.launchToHome
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.LocalDarkTheme

/** The projects tab's tip, raised when the studio is first left, goes once the projects tab is tapped. */
@RunWith(RobolectricTestRunner::class)
class ProjectTabTipTest {
    @Test
    fun tappingTheProjectsTabHidesItsTip() {
        val activity = launchToHome()
        val home = activity.shownScreen() as HomeScreen
        home.mainShareStateHolder.loadingFlow.value = true // as the studio's first exit raises it
        val view = ComposeView(activity).apply { setContent { // home's content, composed with the tip shown (its first composition is read)
            CompositionLocalProvider(LocalViewModelStoreOwner provides home, LocalFragment provides home, LocalDarkTheme provides true) { home.onCreateView()() }
        } }
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        settleMainLooper()
        val tabs = view.semanticsNodes() // the bottom bar's two tabs
            .filter { SemanticsActions.OnClick in it.config && it.config.any { e -> e.key.name == "DesignInfoProvider" } }
        tabs.maxBy { it.boundsInRoot.left }.config[SemanticsActions.OnClick].action!!() // the projects tab, right of home's
        assertFalse(home.mainShareStateHolder.showProjectTip.value)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
