package com.lormeren.video.business.enhance.guide

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import activitylocals.LocalFragmentActivity
import com.lormeren.video.composable.LocalFragment
import theme.LocalDarkTheme
import app.theme.AppTheme
import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.composedNodes
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The kind the enhance screen works with follows the entry the user came through: opening the
 * enhance guide starts over at Ultra HD whatever was chosen before, a kind tapped on the guide is
 * the one the enhance screen then runs, until the selector picks another.
 */
@RunWith(RobolectricTestRunner::class)
class EnhanceGuideStateHolderTest {

    @Test
    fun guideStartsAtUltraHdAndTheTappedKindIsWhatEnhanceRuns() {
        startAppProcess()
        val koin = GlobalContext.get()
        val enhance = koin.get<VideoEnhanceStateHolder>()
        val selector = koin.get<EnhanceSelectorStateHolder>()
        selector.setSelectedType(EnhanceType.AI4K) // an earlier visit of the selector
        assertEquals(EnhanceType.AI4K, enhance.enhanceType)

        val guide = koin.get<EnhanceGuideStateHolder>()
        assertEquals(EnhanceType.UltraHD, guide.selectedType.value)
        assertEquals(EnhanceType.UltraHD, enhance.enhanceType)
        guide.setSelectedType(EnhanceType.AI_REPAIR)
        assertEquals(EnhanceType.AI_REPAIR, guide.selectedType.value)
        assertEquals(EnhanceType.AI_REPAIR, enhance.enhanceType)

        selector.setSelectedType(EnhanceType.AIColor)
        assertEquals(EnhanceType.AIColor, selector.selectType.value)
        assertEquals(EnhanceType.AIColor, enhance.enhanceType)
    }

    /** The guide's button opens the album for the kind shown: the enhance screen for pictures, the studio for videos. */
    @Test
    fun guideButtonOpensTheAlbumForTheShownKind() {
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).startEnhance()
        settleUntil { activity.shownScreen() is EnhanceGuideScreen }
        val guide = activity.shownScreen() as EnhanceGuideScreen
        guide.stateHolder.value.setSelectedType(EnhanceType.Portrait) // the portrait tile
        tapOnPage(guide, R.string.common_btn_enhance_video) { EnhanceGuideContent(guide).invoke(currentComposer, 0) }

        val args = albumArguments(activity)
        assertEquals(VideoEnhanceScreen.route.getRoute(), args.getString("target_screen_route"))
        assertEquals(VideoStudioScreen.ROUTE.getRoute(), args.getString("video_target_screen_route"))
        assertEquals("f_portrait_enhance", args.getString("feature_id"))
        assertEquals(EnhanceType.Portrait, GlobalContext.get().get<VideoEnhanceStateHolder>().enhanceType)
    }

    /** The AI repair guide's button, with Pro as it starts, opens the album for AI repair at the pro level. */
    @Test
    fun aiRepairGuideButtonOpensTheAlbumForProRepair() {
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).navController.openScreenWithCallback(AiRepairGuideScreen.ROUTE) {
            it.state { putEncodedString("dayu_from", "homepage") } // as home's AI repair entry opens it
        }
        settleUntil { activity.shownScreen() is AiRepairGuideScreen }
        val guide = activity.shownScreen() as AiRepairGuideScreen
        tapOnPage(guide, R.string.replace_background_btn) { AiRepairGuideComposable(guide).invoke(currentComposer, 0) }

        val args = albumArguments(activity)
        assertEquals(VideoEnhanceScreen.route.getRoute(), args.getString("target_screen_route"))
        assertEquals(EnhanceType.AI_REPAIR.featureId, args.getString("feature_id"))
        assertEquals(true, args.getBoolean("ai_repair_pro"))
        assertEquals("homepage", args.getString("dayu_from"))
        assertEquals(EnhanceType.AI_REPAIR, GlobalContext.get().get<VideoEnhanceStateHolder>().enhanceType)
    }

    /** Composes the guide's page in a view of its own (its first composition), as the screen wraps it, and taps its button. */
    private fun tapOnPage(guide: Fragment, text: Int, page: @Composable () -> Unit) {
        val own = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        own.setContent {
            CompositionLocalProvider(LocalDarkTheme provides true, LocalFragmentActivity provides guide.requireActivity(),
                LocalFragment provides guide) { AppTheme.applyTheme(true) { page() } }
        }
        settleMainLooper()
        own.composedNodes().tap(own.getString(text))
    }

    private fun albumArguments(activity: FragmentActivity): android.os.Bundle {
        settleUntil { activity.shownScreen() is AlbumScreen }
        return activity.shownScreen()!!.requireArguments()
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
