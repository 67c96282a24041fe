package com.lormeren.video.business.enhance.guide

import androidx.fragment.app.FragmentActivity
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.launchApp
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * On the enhance selector a tapped kind becomes the selection, and Apply opens the album for it with the enhance
 * screen as the target: pictures and videos alike (only AI colour, which the grid doesn't list, narrows it to
 * pictures), with the kind's own feature id.
 */
@RunWith(RobolectricTestRunner::class)
class EnhanceSelectorStateHolderTest {
    private lateinit var activity: FragmentActivity

    @Test
    fun appliedKindOpensTheAlbumForTheEnhanceScreen() {
        startAppProcess()
        setOnboarded(true)
        activity = launchApp()
        settleUntil { shown() is HomeScreen }
        (shown() as HomeScreen).navController.openScreenWithCallback(EnhanceSelectorScreen) {}
        settleUntil { shown() is EnhanceSelectorScreen }
        val screen = shown() as EnhanceSelectorScreen
        GuideSelectTypeAction(screen.stateHolder, EnhanceType.Portrait).invoke() // the portrait tile, as the grid builds it
        assertEquals(EnhanceType.Portrait, screen.stateHolder.selectType.value)

        MediaPickerLauncher(screen).invoke(screen.stateHolder.selectType.value) // Apply, as the sheet calls it
        settleUntil { shown() is AlbumScreen }
        val args = shown()!!.requireArguments()
        assertEquals(VideoEnhanceScreen.route.getRoute(), args.getString("target_screen_route"))
        assertNull(args.getString("media_type"))
        assertEquals("f_portrait_enhance", args.getString("feature_id"))
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again

    private fun shown() = activity.shownScreen()
}
