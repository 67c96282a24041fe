package com.lormeren.video.business.eraser

import android.Manifest
import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumMediaItem
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.album.onMediaItemPicked
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.strokeAcrossTheMiddle
import com.lormeren.video.cachedImage
import com.lormeren.video.launchToHome
import com.lormeren.video.openFromHomeWithPicked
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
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

    /**
     * Home's eraser on a photo the run makes, then on a second one: a brush stroke over the canvas (classic mode) enables
     * undo and counts as an edit, undo takes it back and redo brings it again, and Save opens the save screen with the
     * picture at its own size.
     */
    @Test
    fun aStrokeEnablesUndoAndSaveOpensTheSaveScreenWithThePicture() {
        for ((id, size) in listOf(11L to (160 to 120), 12L to (90 to 140))) {
            val eraser = openEraser(id, "erase$id.png", size)
            assertFalse(eraser.stateHolder.canUndo.value)
            eraser.canvasContainer!!.strokeAcrossTheMiddle()
            settleUntil { eraser.stateHolder.canUndo.value }
            assertTrue(eraser.stateHolder.hasBeenModified())
            eraser.stateHolder.undo()
            settleUntil { !eraser.stateHolder.hasBeenModified() }
            eraser.stateHolder.redo()
            settleUntil { eraser.stateHolder.hasBeenModified() }
            eraser.saveOpensTheSaveScreenAt(size)
        }
    }

    /**
     * Home's eraser in AI mode on a photo the run makes, then on a second one: a brush stroke's end runs the removal (the
     * AI eraser's cloud task on the picture and the stroke's mask), whose result goes into the canvas as one undo step,
     * and Save opens the save screen with the picture at its own size.
     */
    @Test
    fun anAiStrokeRunsTheRemovalAndSaveOpensTheSaveScreen() {
        for ((id, size) in listOf(13L to (150 to 110), 14L to (80 to 120))) {
            val eraser = openEraser(id, "remove$id.png", size)
            eraser.requireView().semanticsNodes().tap(eraser.getString(R.string.eraser_mode_ai))
            settleMainLooper() // the canvas follows the mode on the main thread
            eraser.canvasContainer!!.strokeAcrossTheMiddle()
            settleUntil { eraser.stateHolder.canUndo.value }
            eraser.saveOpensTheSaveScreenAt(size)
        }
    }

    /** Home's eraser opened on a [size] picture the run makes, as the album opens it for the picked photo, its canvas laid out. */
    private fun openEraser(id: Long, name: String, size: Pair<Int, Int>): EraserScreen {
        val eraser = openFromHomeWithPicked(cachedImage(id, name, size.first, size.second)) {
            it.navController.openScreenWithCallback(EraserScreen.route) {}
        } as EraserScreen
        reviveComposeDispatcher()
        settleUntil { eraser.canvasContainer != null }
        return eraser
    }

    /** The top bar's Save opens the save screen with the picture at [size]. */
    private fun EraserScreen.saveOpensTheSaveScreenAt(size: Pair<Int, Int>) {
        val activity = requireActivity()
        requireView().semanticsNodes().tap(getString(R.string.back)) // the top bar's Save
        settleUntil { activity.shownScreen() is SaveScreen }
        val saved = GlobalContext.get().get<EditingRepository>().saveController
        assertEquals(size, saved.width to saved.height)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
