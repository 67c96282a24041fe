package com.lormeren.video.business.rmwatermark.video

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.net.ConnectivityManager
import android.widget.FrameLayout
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkStateHolder.State
import com.lormeren.video.cachedImage
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.pickVideo
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit.CompareMode
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import java.io.ByteArrayOutputStream
import java.io.File
import media.listeners.CompositeMediaListener
import com.lormeren.video.data.repository.rmwatermark.RemoveWatermarkRepository
import com.lormeren.video.data.repository.rmwatermark.RemoveWatermarkStatus
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType as CloudMediaType
import com.nordadex.kmp.remove.watermark.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import standin.StandInServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A clip longer than 60 s opens the trimmer (window 0..60 s) and starts no cloud job; without a
 * subscription a trim window over 60 s is refused and a 60 s one starts trimming. A removal started
 * offline fails at once without progress; cancelling the removal leaves it Canceled. A picked picture's removal
 * ends with the picture that the service answers. Once a result is set up for compare, the original/edited switch
 * shows only the original or only the result; saving copies the result into the gallery and hands it to the save screen.
 */
@RunWith(RobolectricTestRunner::class)
class VideoRemoveWatermarkStateHolderTest {

    @Test
    fun longClipIsTrimmedFirstAndRemovalStatesFollowTheRules() {
        startAppProcess()
        val koin = GlobalContext.get()
        val context = RuntimeEnvironment.getApplication()
        pickVideo(75, "clip75.mp4", 75_000)

        val holder = koin.get<VideoRemoveWatermarkStateHolder>()
        holder.initMediaKit(object : CompositeMediaListener {
            override fun registerCallbacks(listener: LifecycleCallbacks<*>) {}
        }, FrameLayout(context), "#000000")
        repeat(10) { if (!holder.isVideoTrimShowing.value) settleMainLooper() }
        assertTrue(holder.isVideoTrimShowing.value)
        assertEquals(State.Idle, holder.loadingProgressState.value)
        assertEquals(0L, holder.trimParams.startPos.value)
        assertEquals(60_000L, holder.trimParams.endPos.value)

        holder.startMoveTrimRange(isDragLeftBar = false)
        holder.moveTrimRange(5_000, 75_000)
        assertEquals(75_000L, holder.videoCurrPos.value)
        holder.confirmTrim(isSubscriber = false)
        assertFalse(holder.isVideoTrimming.value)

        holder.startMoveTrimRange(isDragLeftBar = true)
        holder.moveTrimRange(15_000, 75_000)
        assertEquals(15_000L, holder.videoCurrPos.value)
        holder.confirmTrim(isSubscriber = false)
        assertTrue(holder.isVideoTrimming.value)
        assertTrue(holder.isTrimming())

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setDefaultNetworkActive(false)
        holder.retryRemoveWatermark()
        repeat(10) { if (holder.loadingProgressState.value == State.Idle) settleMainLooper() }
        assertEquals(State.Failure, holder.loadingProgressState.value)
        assertEquals(0, holder.doCloudProgress.value)

        holder.cancelRmWatermarkLoading()
        assertEquals(State.Canceled, holder.loadingProgressState.value)
    }

    /** A picked picture's removal runs at once: its upload, then the service, whose result (the stand-in: the picture sent) is the new picture. */
    @Test
    fun pictureRemovalEndsWithTheServedPicture() {
        startAppProcess()
        val picture = cachedImage(23, "stamped.png", 120, 80)
        GlobalContext.get().get<AlbumRepository>().updateMedias(listOf(picture))
        val holder = GlobalContext.get().get<VideoRemoveWatermarkStateHolder>()
        holder.initMediaKit(object : CompositeMediaListener {
            override fun registerCallbacks(listener: LifecycleCallbacks<*>) {}
        }, FrameLayout(RuntimeEnvironment.getApplication()), "#000000")
        settleUntil { holder.loadingProgressState.value == State.Success }
        assertArrayEquals(File((picture as MediaItem.ImageItem).path).readBytes(), File(holder.newMediaPath).readBytes())
    }

    /** A picture removal whose result the service can't hand over (its download answers 404) ends with that Failure. */
    @Test
    fun pictureRemovalWhoseResultFailsEndsWithTheFailure() {
        startAppProcess()
        val repository = GlobalContext.get().get<RemoveWatermarkRepository>()
        val status = MutableStateFlow<RemoveWatermarkStatus>(RemoveWatermarkStatus.Started())
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        try {
            val result: Any? = runBlocking {
                withTimeout(20_000) {
                    repository.requestRemoveWatermark(scope, CloudMediaType.IMAGE, "${StandInServer.start()}/gone/stamped.png", status, 0L)
                }
            }
            assertTrue(result.toString(), result is Failure)
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun originalEditedSwitchSetsTheCompareMode() {
        startAppProcess()
        val context = RuntimeEnvironment.getApplication()
        pickVideo(21, "clip21.mp4", 20_000)
        val holder = GlobalContext.get().get<VideoRemoveWatermarkStateHolder>()
        holder.newMediaPath = "/sdcard/DCIM/clip21_clean.mp4" // a finished removal's result: the timeline sets up the compare
        holder.initMediaKit(object : CompositeMediaListener {
            override fun registerCallbacks(listener: LifecycleCallbacks<*>) {}
        }, FrameLayout(context), "#000000")

        settleUntil { holder.mediaKitHelper.compareMode == CompareMode.ONLY_ORI_VIDEO } // Left, the original
        holder.setSelectedState(SelectedState.Right)
        settleUntil { holder.mediaKitHelper.compareMode == CompareMode.ONLY_REPAIR_VIDEO }
    }

    @Test
    fun saveCopiesTheCleanVideoIntoTheGalleryForTheSaveScreen() {
        startAppProcess()
        val context = RuntimeEnvironment.getApplication()
        pickVideo(22, "clip22.mp4", 20_000)
        val clean = File.createTempFile("clean", ".mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val holder = GlobalContext.get().get<VideoRemoveWatermarkStateHolder>()
        holder.newMediaPath = clean.path // the finished removal's result
        holder.initMediaKit(object : CompositeMediaListener {
            override fun registerCallbacks(listener: LifecycleCallbacks<*>) {}
        }, FrameLayout(context), "#000000")
        settleMainLooper()
        val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val copy = ByteArrayOutputStream()
        shadowOf(context.contentResolver).registerOutputStream(Uri.parse("$videos/1"), copy)
        holder.export() // the top bar's save button (EnhancePageStateLambda(screen, 1))
        settleUntil { holder.exportedEvent.value == true }

        assertArrayEquals(clean.readBytes(), copy.toByteArray())
        val insert = shadowOf(context.contentResolver).insertStatements.last { it.uri == videos }
        val saved = GlobalContext.get().get<EditingRepository>().saveData
        assertEquals(MediaType.VIDEO, saved.type)
        assertEquals("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)}/VideoEditor/" +
            insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME), saved.saveUri.toString())
    }
}
