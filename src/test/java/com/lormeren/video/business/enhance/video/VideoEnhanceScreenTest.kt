package com.lormeren.video.business.enhance.video

import android.net.ConnectivityManager
import android.net.Uri
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.lormeren.video.BvInitializer
import com.lormeren.video.R
import com.lormeren.video.business.devil.localizationchecklist.ChecklistHasTasksCheck
import com.lormeren.video.business.enhance.guide.EnhanceSelectorStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.BottomTabMode
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.EnhanceState
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.cachedImage
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.composedNodes
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.task.Task
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.tap
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import media.listeners.CompositeMediaListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The enhance screen, opened from the project list for a queued AI colour task over a picture, follows the task: its
 * progress reaches the screen's loading, and its result turns the screen to the enhanced side of the Enhance tab;
 * a finished export then opens the save screen.
 */
@RunWith(RobolectricTestRunner::class)
class VideoEnhanceScreenTest {
    private val repository get() = GlobalContext.get().get<MultiTaskRepository>()
    private var taskId: String? = null

    private fun openOnQueuedTask(state: MultiTaskState = MultiTaskState.PROGRESSING): Pair<VideoEnhanceScreen, Task> {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val (source, result) = listOf("faded.png", "colored.png").map { File(dir, it) }
        listOf(source, result).forEach { ImageIO.write(BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", it) }
        val bean = EnhanceTaskBean(source.path, EnhanceType.AIColor, null, result.path, MediaType.IMAGE)
        bean.state = state // the task the queue is running, or one it finished
        taskId = bean.taskId
        lateinit var task: Task
        val shown = openFromHomeWithPicked(MediaItem.ImageItem.ImageItemFactory.create(
            id = 41, path = source.path, uri = Uri.fromFile(source), width = 80, height = 60)) {
            task = repository.createTask(bean).also { repository.submitTask(it) }
            settleUntil { repository.getUiState(bean.taskId) != null }
            it.navController.addVideoEnhanceRoute(dayuFrom = "project", multiTaskId = bean.taskId) // as the project list opens it
        }
        return shown as VideoEnhanceScreen to task
    }

    @Test
    fun queuedTaskProgressAndResultReachTheScreen() {
        val (shown, task) = openOnQueuedTask()
        val holder = shown.enhanceStateHolder
        assertEquals(EnhanceState.Progressing, holder.loadingProgressState.value)

        // Collected as the loading collects it: an earlier test's Compose work, dropped by Robolectric's reset, can leave
        // Compose's UI dispatcher waiting for good, and the screen's composition with it.
        val loading = MainScope().apply { launch { holder.normalizationProgress.collect {} } }
        task.emitTaskProgressAsync(MultiTaskResult.Progress(40, null)) // as the cloud job reports
        settleUntil { holder.normalizationProgress.value == 0.4f }
        loading.cancel()
        task.emitTaskProgressAsync(MultiTaskResult.Success())
        settleUntil { holder.loadingProgressState.value == EnhanceState.Idle }
        assertEquals(BottomTabMode.Enhance, holder.bottomTabMode.value)
        assertEquals(SelectedState.Right, holder.selectedState.value)

        holder.exportedEvent.value = true // as a finished save reports
        settleUntil { shown.requireActivity().shownScreen() is SaveScreen }
        assertEquals(false, holder.exportedEvent.value)
    }

    /** "Run in background" on the loading: the task stays queued, home shows and its projects tab pulses. */
    @Test
    fun runInBackgroundHandsTheTaskToHome() {
        val shown = openOnQueuedTask().first
        val activity = shown.requireActivity()
        VideoEnhanceClickHandler(0, shown, mutableStateOf(false))() // as the loading's "Run in background" runs it
        assertEquals(true, shown.homeTabViewModel.projectAnimatorState.value)
        settleUntil { activity.shownScreen() is HomeScreen }
        assertEquals(MultiTaskState.PROGRESSING, repository.getUiState(taskId!!)?.state)
    }

    /** The loading's cancel over a task restored from the project list cancels that task and leaves. */
    @Test
    fun cancelOnTheRestoredLoadingDropsTheTask() {
        val shown = openOnQueuedTask().first
        val activity = shown.requireActivity()
        ChecklistHasTasksCheck(1, shown, mutableStateOf(true))() // as the loading's cancel runs it over a restored task
        settleUntil { repository.findTaskById(taskId!!) == null }
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    /**
     * A picture picked for Ultra HD from home runs at once as a cloud task (its upload, the AI task service); the result
     * (the stand-in answers the picture sent) is written out and the screen turns to the enhanced side.
     */
    @Test
    fun pictureEnhanceEndsOnTheEnhancedSide() {
        val shown = openFromHomeWithPicked(cachedImage(44, "soft.png", 120, 80)) {
            GlobalContext.get().get<EnhanceSelectorStateHolder>().setSelectedType(EnhanceType.UltraHD)
            it.navController.addVideoEnhanceRoute(dayuFrom = "homepage", multiTaskId = null)
        } as VideoEnhanceScreen
        val holder = shown.enhanceStateHolder
        val listener = object : CompositeMediaListener { override fun registerCallbacks(callbacks: LifecycleCallbacks<*>) {} }
        if (holder.bottomTabMode.value == null) { // the screen's player layout sets up and runs it; where its composition didn't run, as it does
            holder.initMediaKit(listener, FrameLayout(shown.requireContext()), "#000000")
        }
        settleUntil { holder.hasBeenEnhanced.value && holder.loadingProgressState.value == EnhanceState.Idle }
        assertNull(holder.lastEnhanceFailure.value)
        assertEquals(SelectedState.Right, holder.selectedState.value)
        assertEquals(MultiTaskState.SUCCESS, repository.getUiState(holder.taskId!!)?.state)
        assertTrue(File(holder.enhanceVideoPath!!).length() > 0)
    }

    /**
     * AI 4K on a picture, after the user's agreement: while its free uses last (the subscription stand-in's data gives
     * one) the picture reaches processing as a cloud task, whose push spends the use; the next picture stops at the
     * price step, which asks for the member page and runs no task.
     */
    @Test
    fun ai4kRunsWhileFreeUsesLastThenStopsAtThePrice() {
        startAppProcess()
        BvInitializer.onTeemoPrivacyDialogDismissed(RuntimeEnvironment.getApplication(), true) // the user agrees: the SDK starts
        val listener = object : CompositeMediaListener { override fun registerCallbacks(callbacks: LifecycleCallbacks<*>) {} }
        val open = { name: String ->
            val shown = openFromHomeWithPicked(cachedImage(46, name, 120, 80)) {
                GlobalContext.get().get<EnhanceSelectorStateHolder>().setSelectedType(EnhanceType.AI4K)
                it.navController.addVideoEnhanceRoute(dayuFrom = "homepage", multiTaskId = null)
            } as VideoEnhanceScreen
            val holder = shown.enhanceStateHolder
            if (holder.bottomTabMode.value == null) holder.initMediaKit(listener, FrameLayout(shown.requireContext()), "#000000")
            holder
        }
        val free = open("plain.png")
        settleUntil { free.hasBeenEnhanced.value && free.loadingProgressState.value == EnhanceState.Idle }
        taskId = free.taskId
        assertEquals(MultiTaskState.SUCCESS, repository.getUiState(free.taskId!!)?.state)

        MtsubEntry.lastPurchaseClickTime = 0L
        val priced = open("plain2.png")
        settleUntil { MtsubEntry.lastPurchaseClickTime != 0L } // the member page was asked for
        assertEquals(EnhanceState.Idle, priced.loadingProgressState.value)
        assertNull(priced.taskId)
    }

    /** AI repair's confirm, for a non-member whose free tries are not counted yet, offers the member page and runs no repair. */
    @Test
    fun aiRepairConfirmWithoutMembershipRunsNoRepair() {
        val shown = openFromHomeWithPicked(cachedImage(42, "scratched.png", 64, 48)) {
            GlobalContext.get().get<EnhanceSelectorStateHolder>().setSelectedType(EnhanceType.AI_REPAIR)
            it.navController.addVideoEnhanceRoute(dayuFrom = "homepage", multiTaskId = null)
        } as VideoEnhanceScreen
        val holder = shown.enhanceStateHolder
        val repair = shown.aiRepairStateHolder
        holder.switchBottomTabMode(BottomTabMode.AiRepair) // as the set-up does for a picture in AI repair
        val edit = MainScope().apply { launch { holder.isAiRepairEdit.collect {} } }
        repair.startDetecting()
        settleUntil { holder.isAiRepairEdit.value && repair.currentEffectBeans.value.isNotEmpty() && !repair.isDetecting.value }
        repair.clickItem(repair.currentEffectBeans.value[0])

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { shown.VideoEnhanceScreenRoot() } // its first composition: the free tries still read 0
        MtsubEntry.lastPurchaseClickTime = 0L
        activity.composedNodes().tap(activity.getString(R.string.keep))
        settleMainLooper()
        edit.cancel()
        assertNotEquals(0L, MtsubEntry.lastPurchaseClickTime) // the member page was asked for
        assertEquals(EnhanceState.Idle, holder.loadingProgressState.value)
        assertNull(holder.taskId)
    }

    /** A finished task opened from the project list shows its result on the Enhance tab; back leaves without asking. */
    @Test
    fun finishedTaskOpensOnItsResultAndBackLeaves() {
        val shown = openOnQueuedTask(MultiTaskState.SUCCESS).first
        val activity = shown.requireActivity()
        val holder = shown.enhanceStateHolder
        assertEquals(true, holder.isFromMultiTask.value)
        assertEquals(BottomTabMode.Enhance, holder.bottomTabMode.value)
        assertEquals(File(activity.cacheDir, "colored.png").path, holder.enhanceVideoPath)
        assertEquals(File(activity.cacheDir, "faded.png").path, (holder.selectedMedia.value as MediaItem.ImageItem).path)
        shown.handleBack() // the top bar's back
        settleUntil { activity.shownScreen() is HomeScreen }
        assertEquals(false, holder.showUnSaveDialog.value)
    }

    /** The failure dialog's dismiss, after a picture's run failed (offline here), cancels the run and leaves the screen. */
    @Test
    fun failureDismissLeavesTheScreen() {
        val shown = openFromHomeWithPicked(cachedImage(43, "blurred.png", 64, 48)) {
            val connectivity = it.requireContext().getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null) // the phone goes offline
            GlobalContext.get().get<EnhanceSelectorStateHolder>().setSelectedType(EnhanceType.HD)
            it.navController.addVideoEnhanceRoute(dayuFrom = "homepage", multiTaskId = null)
        } as VideoEnhanceScreen
        val activity = shown.requireActivity()
        val holder = shown.enhanceStateHolder
        val listener = object : CompositeMediaListener { override fun registerCallbacks(callbacks: LifecycleCallbacks<*>) {} }
        if (holder.bottomTabMode.value == null) { // the screen's player layout sets up and runs it; where its composition didn't run, as it does
            holder.initMediaKit(listener, FrameLayout(activity), "#000000")
        }
        settleUntil { holder.loadingProgressState.value == EnhanceState.Failure }
        EnhanceLoadingDismiss(0, shown, mutableStateOf(false)).invoke() // the failure dialog's dismiss
        settleUntil { activity.shownScreen() is HomeScreen }
        assertEquals(EnhanceState.Idle, holder.loadingProgressState.value)
    }

    @After
    fun firstLaunchAgain() { // the stores outlive the test: later tests start from a first launch again, with no task of this one's
        setOnboarded(false)
        taskId?.let { id -> repository.deleteProject(id); settleUntil { repository.findTaskById(id) == null } }
    }
}
