package com.lormeren.video.business.rmbg

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import com.lormeren.video.R
import com.lormeren.video.business.cutout.image.CutoutImageScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.cachedImage
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.launchToHome
import com.lormeren.video.newestGalleryVideo
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.sdcardImage
import com.lormeren.video.setSharePromptShown
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.semanticsNodes
import com.lormeren.video.tap
import com.lormeren.video.shownScreen
import com.lormeren.video.storageClip
import com.lormeren.video.utils.NetworkUtil
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The background-removal screen, opened for a picked picture as the album opens it for cutout, stays open while
 * nothing is exported: its exported event's first value, false, doesn't close it. An export opens the save screen;
 * its next button opens the cutout screen it was opened for; opened for the AI background, it hands over and leaves
 * the back stack, so back from the AI background returns home. Back asks before leaving; a video run that fails (no
 * network) leaves the screen with a toast. A picture's run goes on to the cutout screen with the cut-out served; a
 * clip's run ends on its video result.
 */
@RunWith(RobolectricTestRunner::class)
class RemoveBgScreenTest {
    @Test
    fun openedScreenStaysUntilExported() {
        val shown = openFromHomeWithPicked(sdcardImage(3, "cat.jpg")) {
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_video_cutout", "homepage"))
        }
        assertEquals(RemoveBgScreen::class.java, shown?.javaClass)
        (shown as RemoveBgScreen).stateHolder.exportedEvent.value = true
        settleMainLooper()
        assertEquals(SaveScreen::class.java, shown.requireActivity().shownScreen()?.javaClass)
    }

    @Test
    fun nextOpensTheCutoutScreen() {
        val shown = openFromHomeWithPicked(sdcardImage(4, "dog.jpg")) {
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_cutout", "homepage"))
        } as RemoveBgScreen
        val activity = shown.requireActivity()
        RemoveBgScreen.navigateNext(shown) // the result's next button, as the cutout route hands it on
        settleMainLooper()
        assertEquals(CutoutImageScreen::class.java, activity.shownScreen()?.javaClass)
    }

    @Test
    fun nextToTheAiBackgroundLeavesTheBackStack() {
        val shown = openFromHomeWithPicked(sdcardImage(5, "sofa.jpg")) {
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(MagicBackgroundScreen.key, null, "homepage"))
        } as RemoveBgScreen
        val activity = shown.requireActivity()
        val cutOut = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).also { shown.stateHolder.updateRemoveBgBitmap(it) }
        RemoveBgScreen.navigateNext(shown)
        settleMainLooper()
        val magic = activity.shownScreen() as MagicBackgroundScreen
        assertTrue(magic.stateHolder.currentRemoveBgBitmap.value === cutOut && !cutOut.isRecycled) // handed over, kept
        magic.navController.popBackStack() // its back arrow
        settleMainLooper()
        assertEquals(HomeScreen::class.java, activity.shownScreen()?.javaClass)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val shown = openFromHomeWithPicked(sdcardImage(6, "bird.jpg")) {
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_cutout", "homepage"))
        } as RemoveBgScreen
        val activity = shown.requireActivity()
        activity.onBackPressedDispatcher.onBackPressed()
        settleMainLooper()
        assertTrue(shown.dialogVisible.value) // the leave dialog, not the way out
        assertEquals(RemoveBgScreen::class.java, activity.shownScreen()?.javaClass)
    }

    /**
     * A picked picture goes to the background-removal service; once it answers (the stand-in: the picture sent), the
     * screen goes on to the cutout screen it was opened for, which starts from that cut-out.
     */
    @Test
    fun aPictureRunEndsOnTheCutoutScreenWithTheServedCutOut() {
        val shown = openFromHomeWithPicked(cachedImage(9, "rmbg_cat.png", 120, 80)) {
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_cutout", "homepage"))
        }!!
        val activity = shown.requireActivity()
        reviveComposeDispatcher() // the processing page goes on once its ring shows 100%
        settleUntil { activity.shownScreen() is CutoutImageScreen }
        val cutOut = (activity.shownScreen() as CutoutImageScreen).stateHolder.peSegmentStateHolder.segmentResult.value as Bitmap
        assertEquals(120 to 80, cutOut.width to cutOut.height) // the picture sent, read back
    }

    /**
     * Home's video cutout: a picked 6 s clip goes up and to the AI task service; once it answers (the stand-in: the clip
     * sent), the screen shows its video result, whose save (after the share prompt, cancelled) opens the save screen with
     * the clip's size and length, as its new gallery entry has them.
     */
    @Test
    fun aVideoRunEndsOnItsVideoResultWhoseSaveOpensTheSaveScreen() {
        val activity = launchToHome()
        val clip = File(storageClip("rmbg_clip.mp4", 6_000, 720, 1280, bytes = ByteArray(4096) { it.toByte() }).path) // the phone's clip
        GlobalContext.get().get<AlbumRepository>().updateMedias(listOf(MediaItem.VideoItem.VideoItemFactory.create(
            id = 10, path = clip.path, uri = Uri.fromFile(clip), width = 720, height = 1280, duration = 6_000))) // picked in the album
        setSharePromptShown(false) // a first export: the share prompt is due (earlier tests showed it)
        (activity.shownScreen() as HomeScreen).navController.openScreenWithCallback(RemoveBgScreen.route,
            StartScreenAction(CutoutImageScreen.ROUTE, "f_video_cutout", "homepage"))
        settleMainLooper()
        val shown = activity.shownScreen() as RemoveBgScreen
        reviveComposeDispatcher() // the processing page goes on once its ring shows 100%
        settleUntil { shown.stateHolder.pageIndexFlow.value == 1 || activity.shownScreen() !is RemoveBgScreen }
        assertEquals(RemoveBgScreen::class.java, activity.shownScreen()?.javaClass) // no failure, no picture editor
        assertArrayEquals(clip.readBytes(), File(shown.stateHolder.afterProcessVideoPath.value!!).readBytes())
        settleMainLooper()
        shown.requireView().semanticsNodes().tap(shown.getString(R.string.common_save_action))
        settleMainLooper()
        ShadowDialog.getLatestDialog().window!!.decorView.semanticsNodes().tap(shown.getString(R.string.cancel))
        settleMainLooper()
        shown.requireView().semanticsNodes().tap(shown.getString(R.string.common_save_action))
        settleUntil { activity.shownScreen() is SaveScreen }
        val saved = shown.stateHolder.saveData!!
        assertEquals(listOf(720L, 1280L, 6_000L), listOf(saved.width.toLong(), saved.height.toLong(), saved.duration))
        assertEquals(listOf(720L, 1280L, 6_000L), activity.newestGalleryVideo(clip.path))
    }

    @Test
    fun aVideoRunWithoutNetworkLeavesWithAToast() {
        val video = MediaItem.VideoItem.VideoItemFactory.create(
            id = 7, path = "/sdcard/DCIM/run.mp4", uri = Uri.parse("file:///sdcard/DCIM/run.mp4"), duration = 3_000)
        val shown = openFromHomeWithPicked(video) {
            val connectivity = it.requireContext().getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null) // the phone goes offline
            assertFalse(NetworkUtil.isNetworkEnable(it.requireContext()))
            it.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_video_cutout", "homepage"))
        }
        assertEquals(HomeScreen::class.java, shown?.javaClass) // opened, failed at once, left
        assertEquals(shown!!.getString(R.string.toast_duration_exceled_limit_message), ShadowToast.getTextOfLatestToast())
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
