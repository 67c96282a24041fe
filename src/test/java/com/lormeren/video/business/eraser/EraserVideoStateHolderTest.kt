package com.lormeren.video.business.eraser

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.FrameLayout
import app.media.task.MediaMsg
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import java.io.File
import media.listeners.CompositeMediaListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/**
 * The video eraser opened on a finished watermark-removal task (the task_id its screen binds on
 * create) shows the task's erased video as its result, on the task's source clip and tab; that tab
 * counts as applied, so removing it again starts nothing. A picked clip over the free 60 s opens
 * the trimmer on 0..60 s, which blocks removal until a pro 10-min limit takes the whole clip. A reopened task
 * still running shows the loading dialog; sending it to the background closes the dialog and leaves the task.
 */
@RunWith(RobolectricTestRunner::class)
class EraserVideoStateHolderTest {

    @Test
    fun finishedTaskShowsItsErasedVideoAndItsTabIsNotSentAgain() {
        startAppProcess()
        val koin = GlobalContext.get()
        val erased = File(RuntimeEnvironment.getApplication().cacheDir, "erased.mp4").path
        val bean = EraserTaskBean().apply {
            requestParams = EraserTaskBean.EraserRequestParams(EraserVideoRemoveTab.Watermark,
                "/v1/videoinpainting_async", "mtlab", inputVideoUri = "file:///sdcard/DCIM/clip.mp4", downloadPath = erased)
            mediaMsg = MediaMsg("file:///sdcard/DCIM/clip.mp4", erased, duration = 20_000, mediaType = MediaType.VIDEO)
            state = MultiTaskState.SUCCESS
        }
        val tasks = koin.get<MultiTaskRepository>()
        tasks.submitTask(tasks.createTask(bean))
        settleMainLooper()
        val holder = koin.get<EraserVideoStateHolder>()
        holder.bindToMultiTask(bean.taskId) // as EraserVideoScreen.onCreate does with its task_id
        settleMainLooper()

        val result = holder.currentResult.value!!
        assertEquals(listOf(erased, "/sdcard/DCIM/clip.mp4", EraserVideoEditorMode.Auto, EraserVideoRemoveTab.Watermark),
            listOf(result.videoPath, result.sourcePath, result.mode, result.tab))
        assertEquals("/sdcard/DCIM/clip.mp4", holder.selectedVideo?.path)
        assertEquals(erased, holder.resultVideoPath.value)
        assertEquals(1f, holder.removeProgress.value, 0f)
        assertFalse(holder.showRemoveLoadingDialog.value)
        assertTrue(holder.isCurrentSelectionApplied.value)
        assertTrue(holder.currentAppliedSnapshot().watermark)

        holder.submitRemoveProcessing()
        assertFalse(holder.removeSubmitting.value)
        assertNull(holder.removeJob)
        assertNull(holder.handoffContext)
    }

    @Test
    fun runningTaskGoesToTheBackgroundWithItsDialogClosed() {
        startAppProcess()
        val koin = GlobalContext.get()
        val bean = EraserTaskBean().apply {
            requestParams = EraserTaskBean.EraserRequestParams(EraserVideoRemoveTab.Subtitle,
                "/v1/videoinpainting_async", "mtlab", inputVideoUri = "file:///sdcard/DCIM/run.mp4", downloadPath = "")
            mediaMsg = MediaMsg("file:///sdcard/DCIM/run.mp4", "", duration = 20_000, mediaType = MediaType.VIDEO)
            state = MultiTaskState.PAUSE // listed, not run
        }
        val tasks = koin.get<MultiTaskRepository>()
        tasks.submitTask(tasks.createTask(bean))
        settleMainLooper()
        val holder = koin.get<EraserVideoStateHolder>()
        holder.bindToMultiTask(bean.taskId)
        settleMainLooper()
        assertTrue(holder.showRemoveLoadingDialog.value)

        assertTrue(holder.handoffToBackgroundTask()) // the dialog's background button (TaggedNavigationAction(screen, 1))
        settleMainLooper()
        assertFalse(holder.showRemoveLoadingDialog.value)
        assertEquals(MultiTaskState.PAUSE, tasks.findTaskById(bean.taskId)?.taskBean?.state) // the task stays listed, untouched
        assertFalse(holder.handoffToBackgroundTask()) // nothing bound any more
    }

    @Test
    fun longClipIsTrimmedFirstUntilAProLimitCoversIt() {
        startAppProcess()
        val koin = GlobalContext.get()
        val context = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("file:///sdcard/DCIM/erase75.mp4")
        for ((key, value) in listOf(MediaMetadataRetriever.METADATA_KEY_DURATION to "75000",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "720", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "1280"))
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, uri), key, value)
        koin.get<AlbumRepository>().updateMedias(listOf(
            MediaItem.VideoItem.VideoItemFactory.create(id = 76, path = "/sdcard/DCIM/erase75.mp4", uri = uri,
                width = 720, height = 1280, duration = 75_000)))
        val holder = koin.get<EraserVideoStateHolder>()
        holder.initMediaKit(object : CompositeMediaListener {
            override fun registerCallbacks(listener: LifecycleCallbacks<*>) {}
        }, FrameLayout(context), "#000000")
        settleUntil { holder.isVideoTrimShowing.value }
        assertEquals(0L to 60_000L, holder.trimParams.positionOutput.value to holder.trimParams.durationOutput.value)

        holder.setRemoveTab(EraserVideoRemoveTab.Watermark)
        holder.submitRemoveProcessing()
        assertFalse(holder.removeSubmitting.value)
        assertNull(holder.removeJob)

        holder.setTrimDurationLimit(EraserVideoStateHolder.DEFAULT_VIP_TRIM_LIMIT_MS)
        assertFalse(holder.isVideoTrimShowing.value)
        assertEquals(0L to 75_000L, holder.trimParams.positionOutput.value to holder.trimParams.durationOutput.value)
    }
}
