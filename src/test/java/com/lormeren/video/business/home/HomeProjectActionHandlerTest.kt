package com.lormeren.video.business.home

import android.Manifest
import android.os.Environment
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.media.task.BaseTask
import app.media.task.MediaMsg
import com.lormeren.video.R
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.eraser.EraserVideoRemoveTab
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.data.database.MultiTaskDatabase
import com.lormeren.video.launchApp
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A task card's status button on home's projects tab: a finished photo is saved to the gallery; a
 * finished eraser video first asks for a format, and the picked one closes the choice and exports
 * it (the video engine can't read it here, so that save fails with a toast); a failed task is
 * retried and, while it runs again, its cancel removes it from the list and the store.
 */
@RunWith(RobolectricTestRunner::class)
class HomeProjectActionHandlerTest {
    private lateinit var activity: FragmentActivity
    private lateinit var home: HomeScreen

    @Test
    fun finishedTasksAreSavedAndAnEraserVideoInThePickedFormat() {
        val holder = openHome()
        val app = RuntimeEnvironment.getApplication()
        val photo = EnhanceTaskBean("/sdcard/in.jpg", EnhanceType.HD, null, File(app.cacheDir, "hd.png").apply { writeBytes(ByteArray(64)) }.path,
            MediaType.IMAGE).apply { state = MultiTaskState.SUCCESS }
        val erased = File(app.cacheDir, "erased.mp4").apply { writeBytes(ByteArray(64)) }.path
        val video = EraserTaskBean().apply {
            requestParams = EraserTaskBean.EraserRequestParams(EraserVideoRemoveTab.Watermark,
                "/v1/videoinpainting_async", "mtlab", inputVideoUri = "file:///sdcard/DCIM/clip.mp4", downloadPath = erased)
            mediaMsg = MediaMsg("file:///sdcard/DCIM/clip.mp4", erased, duration = 20_000, mediaType = MediaType.VIDEO)
            state = MultiTaskState.SUCCESS
        }
        val watching = MainScope().apply { launch { holder.completedList.collect {} } }
        val status = HomeProjectActionHandler(holder, home) // the card's status button, as HomeProjectPage wires it

        status(card(holder, submit(photo)))
        settleUntil { toast() == app.getString(R.string.home_project_save_success) }
        assertTrue(photo.mediaMsg!!.savePath!!.startsWith("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/VideoEditor/")) // its gallery file

        val item = card(holder, submit(video))
        status(item)
        assertEquals(item, holder.pendingEraserFormatItem.value) // the format sheet opens instead of a plain save
        EraserFormatSaveHandler(holder, item, home).invoke(SelectFormatState()) // its save, as HomeProjectPage wires it
        assertEquals(null, holder.pendingEraserFormatItem.value)
        settleUntil { holder.eraserSaveExporting.value }
        settleUntil { !holder.eraserSaveExporting.value && toast() == app.getString(R.string.home_project_save_failed) }
        watching.cancel()
    }

    @Test
    fun aFailedTaskIsRetriedAndCancelledWhileItRuns() {
        val holder = openHome()
        val failed = EnhanceTaskBean().apply {
            enhanceRequestParams = EnhanceTaskBean.EnhanceRequestParams(EnhanceType.HD, realTaskId = "cloud_job_1") // its cloud job exists
            mediaMsg = MediaMsg("/sdcard/in.jpg", "", mediaType = MediaType.IMAGE)
            state = MultiTaskState.FAILED
        }
        val shown = mutableListOf<HomeProjectItemData>() // the card as the tab shows it, state by state
        val watching = MainScope().apply { launch { holder.ongoingList.collect { list -> list.filter { it.processId == failed.taskId }.let(shown::addAll) } } }
        val status = HomeProjectActionHandler(holder, home)
        val dao = GlobalContext.get().get<MultiTaskDatabase>().getMultiTaskDao()
        fun stored() = runBlocking(Dispatchers.IO) { dao.getAll().first().any { it.taskId == failed.taskId } }

        status(card(holder, submit(failed)))
        settleUntil { shown.any { it.state == MultiTaskState.PROGRESSING } && stored() }
        status(shown.first { it.state == MultiTaskState.PROGRESSING }) // its cancel while it runs again
        settleUntil { holder.projectUIDataList.value.none { it.processId == failed.taskId } && !stored() }
        watching.cancel()
    }

    private fun openHome(): HomeProjectStateHolder {
        startAppProcess()
        setOnboarded(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        activity = launchApp()
        settleUntil { activity.shownScreen() is HomeScreen }
        home = activity.shownScreen() as HomeScreen
        return home.homeProjectStateHolder
    }

    private fun submit(bean: BaseTask): String {
        val tasks = GlobalContext.get().get<MultiTaskRepository>()
        tasks.submitTask(tasks.createTask(bean))
        return bean.taskId
    }

    private fun card(holder: HomeProjectStateHolder, id: String): HomeProjectItemData {
        settleUntil { holder.projectUIDataList.value.any { it.processId == id } }
        return holder.projectUIDataList.value.first { it.processId == id }
    }

    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
