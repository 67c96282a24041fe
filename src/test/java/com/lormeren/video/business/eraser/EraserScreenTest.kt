package com.lormeren.video.business.eraser

import android.Manifest
import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumMediaItem
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.album.onMediaItemPicked
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.launchToHome
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.tap
import com.lormeren.video.storagePicture
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's eraser lists photos too: a picked photo opens the photo eraser, whose AI mode title switches its mode. */
@RunWith(RobolectricTestRunner::class)
class EraserScreenTest {
    @Test
    fun aPhotoFromHomesEraserOpensThePhotoEraserAndItsModeTitleSwitches() {
        val activity = launchToHome()
        storagePicture("street.png", 160, 120) // the gallery holds one photo
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) // as the user allows
        (activity.shownScreen() as HomeScreen).startEraser()
        settleUntil { (activity.shownScreen() as? AlbumScreen)?.albumStateHolder?.mediaItems?.value?.isNotEmpty() == true }
        val album = activity.shownScreen() as AlbumScreen
        val photo = album.albumStateHolder.mediaItems.value.single() as AlbumMediaItem.ImageMediaItem // the album lists it
        runBlocking { album.onMediaItemPicked(photo) }
        settleUntil { activity.shownScreen() is EraserScreen }
        val eraser = activity.shownScreen() as EraserScreen
        reviveComposeDispatcher()
        settleMainLooper()
        eraser.requireView().semanticsNodes().tap(eraser.getString(R.string.eraser_mode_ai))
        settleMainLooper()
        assertEquals(1, eraser.stateHolder.mode.value)
        eraser.navController.popBackStack()
        settleMainLooper()
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
