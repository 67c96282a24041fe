package com.lormeren.video.business.whacky

import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.HotPickBadge
import com.lormeren.video.business.home.HotPickItem
import com.lormeren.video.launchToHome
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import com.lormeren.video.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A home hot pick opens the meme screen for its template; the screen's pick button opens the album to pick the
 * template's photo.
 */
@RunWith(RobolectricTestRunner::class)
class WhackyPlayScreenTest {
    @Test
    fun hotPickOpensTheMemeScreenWhosePickButtonOpensTheAlbum() {
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).startWhackyPlayFromHotPick(HotPickItem("42", "Dance", coverUrl = null,
            badge = HotPickBadge.Hot, effectId = 7L, materialId = 42L, aigcParamsJson = "{\"template\":7}", videoFile = null))
        settleMainLooper()
        val screen = activity.shownScreen() as WhackyPlayScreen

        screen.requireView().semanticsNodes().tap(activity.getString(R.string.ai_whacky_tip_select_one_photo)) // the pick button
        settleMainLooper()
        assertEquals(AlbumScreen::class.java, activity.shownScreen()?.javaClass)
        assertEquals("IMAGE", activity.shownScreen()!!.requireArguments().getString("media_type")) // the template takes a photo
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
