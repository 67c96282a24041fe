package com.lormeren.video.business.whacky

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ui.PlayerView
import com.lormeren.video.R
import com.lormeren.video.business.home.MaterialCenterVideoFile
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.whacky.WhackyPlayStateHolder.UiPhase
import com.lormeren.video.data.datasource.api.enhance.WhackyPlayEnhanceParams
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.composedNodes
import com.lormeren.video.drag
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Reopening a meme task that failed (the task list's "continue") puts the meme screen in its failure
 * state with the text for the task's media (video here) and brings back the template it was made
 * with; closing the failure overlay returns to idle. A task of another kind is not taken. While a
 * reopened task runs, the time it still needs shows as the estimated minutes. The meme screen offers its pick button
 * and shows no generating overlay while nothing runs; its template's preview video plays from the video file's url.
 */
@RunWith(RobolectricTestRunner::class)
class WhackyPlayStateHolderTest {

    @Test
    fun reopenedFailedMemeTaskShowsItsFailureUntilClosed() {
        startAppProcess()
        val app = RuntimeEnvironment.getApplication()
        val params = WhackyPlayEnhanceParams(
            "{\"template\":7}", effectName = "Dance", effectId = 42L, creditCost = 3,
            sceneTypes = listOf(WhackyPlaySceneType.Video.gatewayValue),
        )
        val meme = EnhanceTaskBean("/sdcard/in.mp4", EnhanceType.WhackyPlay, params, null, MediaType.VIDEO)
            .apply { state = MultiTaskState.FAILED }
        val hd = EnhanceTaskBean("/sdcard/in.jpg", EnhanceType.HD, null, null, MediaType.IMAGE)
            .apply { state = MultiTaskState.FAILED }
        val koin = GlobalContext.get()
        val tasks = koin.get<MultiTaskRepository>()
        // Into the task list as the meme screen puts its tasks there (a failed task is not run).
        for (bean in listOf(meme, hd)) tasks.submitTask(tasks.createTask(bean))
        settleMainLooper()
        val holder = koin.get<WhackyPlayStateHolder>()
        holder.resumeExistingWhackyTask(hd.taskId)
        assertEquals(UiPhase.Idle, holder.phase.value)

        holder.resumeExistingWhackyTask(meme.taskId)
        settleMainLooper()
        assertEquals(UiPhase.Failure, holder.phase.value)
        assertEquals(app.getString(R.string.lormeren_errors_default_message), holder.errorMessage.value)
        assertEquals(
            listOf("{\"template\":7}", "Dance", 42L, 3, setOf(WhackyPlaySceneType.Video)),
            listOf(
                WhackyPlayDefaults.currentPlayId, WhackyPlayDefaults.currentSource, WhackyPlayDefaults.trimDurationMs,
                WhackyPlayDefaults.maxDuration, WhackyPlayDefaults.sceneTypes,
            ),
        )

        holder.dismissFailureOverlay()
        assertEquals(UiPhase.Idle, holder.phase.value)
        assertNull(holder.errorMessage.value)
    }

    @Test
    fun reopenedRunningMemeTaskReportsItsEstimate() {
        startAppProcess()
        val params = WhackyPlayEnhanceParams("{\"template\":8}", categoryId = "cat_3")
        val meme = EnhanceTaskBean("/sdcard/in.jpg", EnhanceType.WhackyPlay, params, null, MediaType.IMAGE)
            .apply { state = MultiTaskState.PAUSE } // a paused task is listed but not run
        val koin = GlobalContext.get()
        val tasks = koin.get<MultiTaskRepository>()
        val task = tasks.createTask(meme).also { tasks.submitTask(it) }
        settleMainLooper()
        val holder = koin.get<WhackyPlayStateHolder>()
        holder.resumeExistingWhackyTask(meme.taskId)
        settleMainLooper()
        runBlocking { // as the task reports the cloud's acceptance, then 90 000 ms to go
            task.emitProgress(MultiTaskResult.Idle())
            task.emitProgress(MultiTaskResult.Progress(40, 90_000))
        }
        settleMainLooper()
        assertEquals(2, holder.estimatedCompletionMinutes.value)
        holder.reset()
    }

    @Test
    fun memeScreenWaitingForAPickShowsNoGeneratingOverlay() {
        startAppProcess()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().setContent { // as WhackyPlayScreen draws it for a template before a run (its trim is not open)
            WhackyPlayScreenContent("Dance", 3, null, null, null, null, true, "Select one photo", {}, {}, UiPhase.Idle, 30, null, {})
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // its first frame
        val texts = controller.get().composedNodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        controller.pause().stop().destroy()
        assertTrue(texts.toString(), "Select one photo" in texts)
        assertFalse(RuntimeEnvironment.getApplication().getString(R.string.ai_whacky_generating) in texts)
    }

    @Test
    fun whileTheMemeIsMadeThePickButtonTakesNoTap() {
        startAppProcess()
        var picks = 0
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().setContent { // as WhackyPlayScreen draws it while the cloud makes the meme (its trim is not open)
            WhackyPlayScreenContent("Dance", 3, null, null, null, null, true, "Select one photo", {}, { picks++ }, UiPhase.Loading, 30, null, {})
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // its first frame
        val button = controller.get().composedNodes().first { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Select one photo") }.boundsInRoot
        val root = (controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        root.drag(button.center.x, button.center.y, button.center.x, button.center.y) // a finger's tap on the dimmed pick button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        controller.pause().stop().destroy()
        assertEquals(0, picks)
    }

    @Test
    fun memeScreenPlaysTheTemplatesPreviewVideoFromItsUrl() {
        startAppProcess()
        // a template video as the material center lists it: its url, and no file name
        val video = MaterialCenterVideoFile("https://cdn.example.com/meme.mp4", "", "", 720, 1280, 5, 0L, "", 0L)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().setContent { // as home hands the hot pick over (WhackyPlayDefaults.selectedItem)
            WhackyPlayScreenContent("Dance", 3, null, video, null, null, true, "Select one photo", {}, {}, UiPhase.Idle, 30, null, {})
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // its first frame
        fun View.players(): List<PlayerView> = if (this is PlayerView) listOf(this)
            else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).players() } }.orEmpty()
        val players = controller.get().window.decorView.players().size
        controller.pause().stop().destroy()
        assertEquals(1, players) // the hero plays the video (it showed the still cover only)
    }
}
