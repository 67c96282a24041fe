/*
 * Holds the state for a task list screen: it groups the repository's tasks by the day they were
 * added, optionally filtered to one task type, and exposes whether the delete tips show. Export
 * probes a finished task's downloaded file, flushes it into the media store inside a write-storage
 * permission wrapper, and logs save analytics. Deleting several tasks takes two steps:
 * cacheDeleteIds stores the ids, then cancelSelectedTasks cancels and deletes each one. retryTask
 * reads openSubscriptionOnQuotaBlocked when it is called, so set that callback first.
 */
package com.lormeren.video.business.task

import analytics.getAnalytics
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.analytics.SaveEventLogger
import com.lormeren.video.analytics.SaveEventLogger2
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.eraser.EraserVideoRemoveTab
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskType
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.DateUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.MediaTools
import com.lormeren.video.utils.resString
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import scope.stateHolderScope
import tracking.AnalyticsContext

class MultiTaskStateHolder(
    private val multiTaskRepository: MultiTaskRepository,
    private val enhanceSettingRepository: EnhanceSettingRepository
) :
    BasicStateHolder() {

    /**
     * Formats the group label for tasks older than yesterday, using the device's default locale.
     */
    private val dataFormat = SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
    /**
     * Null means no filter, so tasks of every type are kept.
     */
    private val filterType = MutableStateFlow<MultiTaskType?>(null)
    /**
     * Rebuilt whenever the task list or the filter changes. Groups keep the order in which their
     * label first appears in the task list, because mutableMapOf keeps insertion order. For
     * example, tasks added today, today and three days ago give two groups: the today label with
     * two tasks, then a date string with one.
     */
    val taskGroupList = combine(multiTaskRepository.taskListState, filterType) { tasks, type ->
        val resultMap = mutableMapOf<String, TaskGroup>()
        tasks.forEach {
            if (type == null || it.taskType == type) {
                // A result of 0 picks the today label, 1 picks the yesterday label, and any other
                // value falls back to the formatted date.
                val day = DateUtils.dayFromToday(it.addTime)
                val key = when (day) {
                    0 -> R.string.task_list_today.resString()
                    1 -> R.string.task_list_yesterday.resString()
                    else -> dataFormat.format(Date(it.addTime))
                }
                val group = resultMap[key]
                if (group != null) {
                    // The group's list is nullable, so the add is skipped when it is null.
                    group.list?.add(it)
                } else {
                    resultMap[key] = TaskGroup(key, arrayListOf(it))
                }
            }
        }
        resultMap.values.toList()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val isShowTips = multiTaskRepository.needShowDeleteTips
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * A dialog flag that this class never changes; callers set and observe it.
     */
    val showTaskDeleteDialog = MutableStateFlow(false)
    /**
     * Holds the ids between cacheDeleteIds and cancelSelectedTasks.
     */
    private val deleteTaskIds = ArrayList<String>()

    fun deleteTask(taskId: String) {
        multiTaskRepository.delete(taskId)
    }

    fun cancelTask(taskId: String) {
        multiTaskRepository.cancel(taskId)
    }

    fun retryTask(taskId: String) {
        multiTaskRepository.retry(taskId, openSubscriptionOnQuotaBlocked, null)
    }

    fun filterTaskType(type: MultiTaskType?) {
        filterType.value = type
    }

    var pendingSaveItem: MultiTaskUiData? = null
    var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null

    fun export(
        data: MultiTaskUiData,
        fragment: Fragment,
        videoCreateAnalytics: String? = null,
        onSaveFinish: (Boolean) -> Unit = {}
    ) {
        // Both reports run before the permission step, so they are logged even when the save later
        // fails or never runs.
        reportEnhanceApplySaveIfNeeded(data)
        multiTaskRepository.reportSaveClip(data.taskId)
        runWithWriteExternalStoragePermission(fragment) {
            stateHolderScope(this@MultiTaskStateHolder).launch {
                // Runs on the IO dispatcher and gives null when the task has no downloadPath.
                val uri = withContext(Dispatchers.IO) {
                    // Starts from the task's stored size; the probed values below replace it only
                    // when positive.
                    var (w, h) = data.width to data.height
                    val result = data.downloadPath?.let {
                        val uri = if (data.mediaType == MediaType.VIDEO) {
                            val resolution = MediaTools.getVideoResolution(
                                AppContextHolder.getContext(),
                                Uri.fromFile(File(it))
                            )
                            // For example, a probed resolution of (0, 1080) keeps data.width and
                            // takes 1080 as the height.
                            if (resolution.first > 0) w = resolution.first
                            if (resolution.second > 0) h = resolution.second
                            // The first element of flushVideo's result is parsed as the saved Uri.
                            Uri.parse(MediaScanUtil.flushVideo(it, data.duration, intArrayOf(w, h)).first)
                        } else {
                            // When getBitmapSize returns null, w and h keep the task's stored
                            // values.
                            BitmapUtils.getBitmapSize(it)?.apply {
                                w = x
                                h = y
                            }
                            Uri.parse(MediaScanUtil.flushPhoto(it, MediaSaver.MimeType.PNG).first)
                        }
                        uri
                    }
                    result
                }
                // The save-success analytics are logged only when a Uri was produced.
                if (uri != null) {
                    reportEraserSpSaveIfNeeded(data)
                    multiTaskRepository.trackEnhanceSave(data.taskId)
                    val task = multiTaskRepository.findTaskById(data.taskId)
                    multiTaskRepository.trackMemeSave(task?.taskBean, 1)
                }
                // Receives true only when the file was flushed to a non-null Uri.
                onSaveFinish(uri != null)
            }
        }
    }

    /**
     * Logs only for eraser tasks whose bean is an EraserTaskBean; any other case returns silently.
     */
    private fun reportEnhanceApplySaveIfNeeded(data: MultiTaskUiData) {
        if (data.taskType != MultiTaskType.ERASER) return
        val eraserTaskBean = (multiTaskRepository.findTaskById(data.taskId)?.taskBean as? EraserTaskBean)
            ?: return
        // A non-empty list of mask image paths marks a manual remove.
        val isRemove = !eraserTaskBean.requestParams?.maskImagePaths.isNullOrEmpty()
        val saveType = if (data.mediaType == MediaType.VIDEO) "video" else "photo"
        // The tab only counts when no mask was drawn
        val selectedTab = eraserTaskBean.requestParams?.tab
            .takeIf { !isRemove }
        // At most one of these three flags is true, and all three are false when a mask was drawn
        // or no tab was stored.
        val isSubtitleRemove = selectedTab == EraserVideoRemoveTab.Subtitle
        val isWatermarkRemove = selectedTab == EraserVideoRemoveTab.Watermark
        val isPeopleRemove = selectedTab == EraserVideoRemoveTab.People
        getAnalytics().logEvent(
            "sp_enhance_apply_save", SaveEventLogger(
                2,
                saveType,
                isSubtitleRemove,
                isWatermarkRemove,
                isPeopleRemove,
                isRemove,
            )
        )
    }


    /**
     * A video reports its duration as both save_time and media_time and counts as one video; a
     * photo reports zeros and counts as one picture.
     */
    fun analyticsVideoCreate(data: MultiTaskUiData) {
        val isVideo = data.mediaType == MediaType.VIDEO
        val saveTime = if (isVideo) data.duration else 0L
        val mediaTime = if (isVideo) data.duration else 0L
        val videoNumber = if (isVideo) 1 else 0
        val photoNumber = if (isVideo) 0 else 1
        // The edit function is reported as an analytics name followed by ":1", with NONE used for
        // non-enhance tasks or when no enhance type is set.
        val editFunc = when (data.taskType) {
            MultiTaskType.ENHANCE -> {
                val type = data.extra?.enhanceType
                "${(type?.analyticsSource ?: SubAnalyticsSource.NONE).analyticsName}:1"
            }

            else -> SubAnalyticsSource.NONE.analyticsName + ":1"
        }
        getAnalytics().logEvent("ig_video_create") {
            // The current time in milliseconds serves as the video id.
            addLongParam(System.currentTimeMillis(), "video_id")
            addStringParam("from", "tasks")
            addLongParam(saveTime, "save_time")
            addLongParam(mediaTime, "media_time")
            addIntParam(videoNumber, "video_number")
            addIntParam(photoNumber, "picture_number")
            addStringParam("resolution", "1080p")
            addIntParam(0, "screen_type")
            addIntParam(2, "category")
            addStringParam("position", AnalyticsContext.currentPosition)
            addIntParam(if (data.isTrial) 1 else 0, "is_trial")
            addStringParam("edit_func", editFunc)
        }
    }

    /**
     * Replaces any earlier selection rather than adding to it.
     */
    fun cacheDeleteIds(taskIds: List<String>) {
        deleteTaskIds.clear()
        deleteTaskIds.addAll(taskIds)
    }

    /**
     * Each id is cancelled before it is deleted. The cache is not cleared here, so a second call
     * acts on the same ids again.
     */
    fun cancelSelectedTasks() {
        deleteTaskIds.forEach {
            cancelTask(it)
            deleteTask(it)
        }
    }

    fun getLiveMultiTaskUiData(taskId: String) = multiTaskRepository.getTaskUiState(taskId)

    fun showTips(isVisible: Boolean) {
        viewModelScope.launch {
            // Writes the tips flag under the key need_show_7_day_delete_tips, inside a coroutine
            // in viewModelScope.
            multiTaskRepository.commonDisposablePreferences.setBoolean("need_show_7_day_delete_tips", isVisible)
        }
    }

    fun setEnhanceType(type: EnhanceType) {
        enhanceSettingRepository.enhanceType = type
    }

    /**
     * Leaves the enhance setting unchanged when the task has no extra data or no enhance type.
     */
    fun setRelevantEnhanceType(data: MultiTaskUiData) {
        data.extra?.let {
            val type = it.enhanceType ?: return@let
            enhanceSettingRepository.enhanceType = type
        }
    }

    /**
     * Logs only for eraser tasks. It is called from export only after the file was flushed to a
     * Uri.
     */
    private fun reportEraserSpSaveIfNeeded(data: MultiTaskUiData) {
        if (data.taskType != MultiTaskType.ERASER) return
        SaveEventLogger2.logSaveEvent(
            from = "project",
            iconName = "eraser",
            mediaType = if (data.mediaType == MediaType.VIDEO) "video" else "photo",
            batch = 1
        )
    }
}
