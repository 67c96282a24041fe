/*
 * Holds the home screen's project state: the repository's project lists, a multi-select set, a
 * batch-edit flag and the eraser video save flow. Single-item actions go to the repository that
 * repositoryFor returns for the item's type. Batch save and delete split the selection by type
 * across the task, draft and AI clip repositories. The eraser video flow runs in this order:
 * requestEraserFormatSave sets a pending item, getEraserSaveEstimateRequests builds size
 * estimates, and saveEraserProjectWithFormat starts a cancellable export that updates progress and
 * exporting flows. Changes in list sizes and user clicks are logged to analytics.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.analytics2.getAnalytics
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.analytics.SaveEventLogger
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.eraser.EraserVideoRemoveTab
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.VideoSaveEstimateRequest
import com.lormeren.video.project.DeleteResultCallback
import com.lormeren.video.project.ProjectActions
import com.lormeren.video.project.ProjectRepository
import com.lormeren.video.project.SaveResultCallback
import com.lormeren.video.project.multitasking.MultiTaskType
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.utils.XToast
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Exports every listed project and reports once all have finished: false if any export failed,
 * true for an empty list (the rule MultiTaskRepository.saveProjects follows).
 */
private fun ProjectActions.saveProjects(processIdList: List<String>, onSaveFinish: (Boolean) -> Unit) {
    // An empty list reports success at once, because no export callback would ever run to bring
    // the count to zero.
    if (processIdList.isEmpty()) {
        onSaveFinish(true)
        return
    }
    // Atomic types keep the count and the flag correct if export callbacks arrive on different
    // threads.
    val remaining = AtomicInteger(processIdList.size)
    val allSaved = AtomicBoolean(true)
    // All exports start before any result is known, and results may come back in any order.
    processIdList.forEach { processId ->
        exportProject(processId) { success, _ ->
            if (success != true) allSaved.set(false)
            // A null success counts as failure. The callback that brings the count to zero
            // reports, once per call if each export calls back once. Example: three ids with
            // results true, null, true leave allSaved false, and the third callback reports false.
            if (remaining.decrementAndGet() == 0) onSaveFinish(allSaved.get())
        }
    }
}

/**
 * Every coroutine here runs in viewModelScope, so it is cancelled when this ViewModel is cleared.
 */
class HomeProjectStateHolder(private val projectRepository: ProjectRepository) : BasicStateHolder() {

    /**
     * The repository's flow is passed straight through, and this holder keeps no copy of it.
     */
    val projectUIDataList: StateFlow<List<HomeProjectItemData>> =
        projectRepository.projectList

    //进行中的project列表
    val ongoingList = projectRepository.currentList

    //已完成列表，含有已完成的project
    val completedList = projectRepository.portfolioList

    /**
     * The ticked items, in the order they were ticked. Every writer in this class assigns a new
     * LinkedList and never mutates the current one.
     */
    val selectedDataList = MutableStateFlow<LinkedList<HomeProjectItemData>>(LinkedList())

    val taskSuccessEvent = projectRepository.projectTitles

    /**
     * Reads the flag as a StateFlow that holds true until the preference emits, and stays
     * subscribed only while someone collects it.
     */
    val needPushWhenTaskComplete = projectRepository.commonDisposablePreferences.observeFlag(
        "need_push_when_task_complete"
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), true)

    /**
     * Has no replay or buffer, so a value reaches only the collectors active when it is emitted
     * and is dropped if no one collects.
     */
    private val _isShowResSourceLostDialog = MutableSharedFlow<Boolean>()
    val isShowResSourceLostDialog: SharedFlow<Boolean> = _isShowResSourceLostDialog

    /**
     * Nothing in this class reads or writes this value past its start value of 0.
     */
    val currentTargetTabIndex = MutableStateFlow(0)

    //上次上报时进行中/已完成列表的数量
    var lastAnalyticsListNum: Pair<Int, Int> = Pair(0, 0)

    /**
     * isBatchModel exposes this same MutableStateFlow, so callers can write it directly as well as
     * through setBatchModel.
     */
    private val _isBatchModel = MutableStateFlow(false)//是否批量编辑
    val isBatchModel = _isBatchModel

    /**
     * The values sent as the "type" parameter of tab_click events.
     */
    enum class TabEnterType(val value: String) {
        TOAST("toast"), //气泡
        DIRECT("direct"),
        PUSH("push"),
    }

    init {

        // Collects on Dispatchers.Default for the life of the scope. Each size flow drops repeats,
        // and combine fires when either size changes; the check below then logs only when the pair
        // differs from the last logged pair. Example: starting from (0,0), two empty lists log
        // nothing; sizes (3,5) log once, and a later list change that keeps 3 and 5 logs nothing.
        viewModelScope.launch(Dispatchers.Default) {

            ongoingList
                .map { it.size }
                .distinctUntilChanged()
                .combine(completedList.map { it.size }.distinctUntilChanged()) { ongoingSize, completedSize ->
                    if (ongoingSize != lastAnalyticsListNum.first || completedSize != lastAnalyticsListNum.second) {
                        // The pair is stored before logging, so a repeat of the same pair is
                        // skipped.
                        lastAnalyticsListNum = Pair(ongoingSize, completedSize)
                        analyticsProjectListNum()
                    }
                }.collect()
        }
    }

    /**
     * Kept so that cancelEraserFormatSave can cancel the export. Only a cancel sets it back to
     * null.
     */
    private var eraserSaveExportJob: Job? = null

    //待执行format选择的橡皮擦视频项目
    private val _pendingEraserFormatItem = MutableStateFlow<HomeProjectItemData?>(null)
    /**
     * Non-null while an eraser item waits for a format choice. requestEraserFormatSave sets it,
     * and dismissEraserFormatSave clears it.
     */
    val pendingEraserFormatItem: StateFlow<HomeProjectItemData?> = _pendingEraserFormatItem

    /**
     * Set true when saveEraserProjectWithFormat starts an export. onEraserSaveExportFinished or
     * cancelEraserFormatSave sets it back to false.
     */
    private val _eraserSaveExporting = MutableStateFlow(false)
    val eraserSaveExporting: StateFlow<Boolean> = _eraserSaveExporting

    /**
     * Reset to 0 at the start of each export, then set by onProgressChanged. Its range is whatever
     * the export reports.
     */
    private val _eraserSaveExportProgress = MutableStateFlow(0f)
    val eraserSaveExportProgress: StateFlow<Float> = _eraserSaveExportProgress

    fun retry(data: HomeProjectItemData) {
        if (data.projectItemType == ProjectItemType.TASK) {
            // Only TASK items are retried. openSubscriptionOnQuotaBlocked is passed as it stands
            // at call time, and it may be null.
            projectRepository.multitaskRepository.retry(data.processId, openSubscriptionOnQuotaBlocked, null)
        }
    }

    fun consumeRedDot(data: HomeProjectItemData) {
        // Red dots are cleared only for TASK and AI_CLIP items. Other types are ignored.
        when (data.projectItemType) {
            ProjectItemType.TASK -> {
                projectRepository.multitaskRepository.changeRedDot(data.processId)
            }
            ProjectItemType.AI_CLIP -> {
                projectRepository.aiClipProjectRepository.changeRedDot(data.processId)
            }
            else -> {}
        }
    }

    fun deleteProject(data: HomeProjectItemData) {
        projectRepository.repositoryFor(data.projectItemType).deleteProject(data.processId)
    }

    fun duplicateProject(data: HomeProjectItemData) {
        // Calls openProject with the processId on the repository for the item's type.
        projectRepository.repositoryFor(data.projectItemType).openProject(data.processId)
    }

    fun renameProject(data: HomeProjectItemData, newName: String) {
        projectRepository.repositoryFor(data.projectItemType).renameProject(data.processId, newName)
    }

    fun saveProject(fragment: Fragment, data: HomeProjectItemData) {
        // Everything runs inside the storage permission block. TASK items also call reportSaveClip
        // before the export starts.
        runWithWriteExternalStoragePermission(fragment) {
            val exportCallback = HomeProjectOrSliderAction(0, this, fragment)
            if (data.projectItemType == ProjectItemType.TASK) {
                projectRepository.multitaskRepository.reportSaveClip(data.processId)
            }
            projectRepository.repositoryFor(data.projectItemType)
                .exportProject(data.processId, DeleteResultCallback(data, projectRepository, exportCallback))
        }
    }


    fun saveSelectedProjects(fragment: Fragment) {
        runWithWriteExternalStoragePermission(fragment) {
            // One snapshot is split by item type, and each repository gets its own list, which may
            // be empty. The same result callback goes to all three; one toast tells the outcome once
            // all three have reported: failure if any of them failed.
            val list = selectedDataList.value
            // 3 counts the repositories called below, not the items. Example: tasks report true,
            // drafts false and clips true; the third report finds remaining at 0 and shows the
            // second string id.
            val remaining = AtomicInteger(3)
            val allSaved = AtomicBoolean(true)
            val suc: (Boolean) -> Unit = { success ->
                if (!success) allSaved.set(false)
                if (remaining.decrementAndGet() == 0) viewModelScope.launch(Dispatchers.Main) {
                    // Posts the toast to Main because the reports may arrive on other threads. The
                    // first id is shown when every report was true, and the second otherwise.
                    XToast.show(fragment.getString(if (allSaved.get()) 2131886796 else 2131886788))
                }
            }
            projectRepository.multitaskRepository.saveProjects(list
                .filter { it.projectItemType == ProjectItemType.TASK }
                .map { it.processId }, suc)
            projectRepository.editorDraftRepository.saveProjects(list
                .filter { it.projectItemType == ProjectItemType.DRAFT }
                .map { it.processId }, suc)
            projectRepository.aiClipProjectRepository.saveProjects(list
                .filter { it.projectItemType == ProjectItemType.AI_CLIP }
                .map { it.processId }, suc)
        }
    }

    /**
     * True only for eraser tasks whose media is video.
     */
    fun isEraserVideoSave(data: HomeProjectItemData): Boolean =
        data.taskType == MultiTaskType.ERASER &&
            data.mediaType == MediaType.VIDEO

    /**
     * The task is found by a title equal to processId. The save event is logged only when that
     * task holds an EraserTaskBean, but the pending item is set in every case.
     */
    fun requestEraserFormatSave(data: HomeProjectItemData) {
        val task = projectRepository.multitaskRepository.tasks
            .firstOrNull { it.title == data.processId }
        val taskBean = task?.taskBean as? EraserTaskBean
        if (taskBean != null) {
            val params = taskBean.requestParams
            // Example: tab Watermark with no mask logs removeWatermark true; the same tab with a
            // mask logs all three remove flags false and hasMask true.
            val hasMask = !params?.maskImagePaths.isNullOrEmpty()
            //有蒙版时不带移除类型
            val preTab = if (hasMask) null else params?.tab
            // A missing media message, or any media type other than VIDEO, logs "photo".
            val mediaTypeStr = if (taskBean.mediaMsg?.mediaType == MediaType.VIDEO) "video" else "photo"
            val removeSubtitle = preTab == EraserVideoRemoveTab.Subtitle
            val removeWatermark = preTab == EraserVideoRemoveTab.Watermark
            val removePeople = preTab == EraserVideoRemoveTab.People
            getAnalytics().logEvent(
                "sp_enhance_apply_save", SaveEventLogger(
                    2,
                    mediaTypeStr,
                    removeSubtitle,
                    removeWatermark,
                    removePeople,
                    hasMask
                )
            )
        }

        if (data.projectItemType == ProjectItemType.TASK) {
            projectRepository.multitaskRepository.reportSaveClip(data.processId)
        }
        _pendingEraserFormatItem.value = data
    }

    fun dismissEraserFormatSave() {
        _pendingEraserFormatItem.value = null
    }

    fun cancelEraserFormatSave() {
        // Cancels the export and clears the exporting flag at once. The pending item and the
        // progress value stay as they are.
        eraserSaveExportJob?.cancel()
        eraserSaveExportJob = null
        _eraserSaveExporting.value = false
    }

    /**
     * Returns at most one request, which covers the whole video from 0 to its duration. The list
     * is empty when the task, its eraser bean, its media message, the VIDEO type, a non-empty
     * download path that exists, or a positive duration is missing. Example: a duration of 12000
     * with an existing file gives one request from 0 to 12000.
     */
    fun getEraserSaveEstimateRequests(data: HomeProjectItemData): List<VideoSaveEstimateRequest> {
        val task = projectRepository.multitaskRepository.tasks
            .firstOrNull { it.title == data.processId }
        val taskBean = task?.taskBean as? EraserTaskBean ?: return emptyList()
        val mediaMsg = taskBean.mediaMsg ?: return emptyList()
        if (mediaMsg.mediaType != MediaType.VIDEO) return emptyList()
        val duration = mediaMsg.duration
        val localPath = mediaMsg.downloadPath.takeIf { it.isNotEmpty() && MediaUtils.fileExists(it) }
        if (localPath == null || duration <= 0L) return emptyList()
        return listOf(
            VideoSaveEstimateRequest(
                videoPath = localPath,
                startMs = 0L,
                endMs = duration,
            )
        )
    }

    fun saveEraserProjectWithFormat(
        fragment: Fragment,
        data: HomeProjectItemData,
        format: SelectFormatState,
    ) {
        runWithWriteExternalStoragePermission(fragment) {
            // Progress is reset and the exporting flag raised before the job starts. The returned
            // job is stored so a cancel can stop it.
            _eraserSaveExportProgress.value = 0f
            _eraserSaveExporting.value = true
            val notifyExport: (Float) -> Unit = { progress -> onProgressChanged(this, progress) }
            val saveResultCallback = BatchModelChangeHandler(this, fragment)
            eraserSaveExportJob = projectRepository.multitaskRepository.saveEraserVideoWithFormat(
                processId = data.processId,
                format = format,
                onProgress = notifyExport,
                onSaveFinish = SaveResultCallback(
                    saveResultCallback
                )
            )
        }
    }

    fun cancelRalmeVelProject(data: HomeProjectItemData) {
        // Acts only on AI_CLIP items and passes the processId to ralmeVelRepository.cancel.
        if (data.projectItemType == ProjectItemType.AI_CLIP) {
            projectRepository.ralmeVelRepository.cancel(data.processId)
        }
    }

    fun onCheckChanged(itemData: HomeProjectItemData, checked: Boolean) {
        // Copies the list instead of mutating it. The StateFlow only emits a value that is not
        // equal to the current one, so an in-place change to the same instance would not reach
        // observers. Checking an item twice adds it twice; unchecking removes it by processId, so a
        // refreshed copy of a ticked project (a task's new progress, a new title) is unticked too.
        val list = LinkedList(selectedDataList.value)
        if (checked) list.add(itemData) else list.removeAll { it.processId == itemData.processId }
        selectedDataList.value = list
    }

    fun clickAllSelect(currentShowList: List<HomeProjectItemData>) {
        // Clears only when every shown item is already selected, matched by processId; otherwise
        // the shown items replace the selection.
        if (currentShowList.all { item -> selectedDataList.value.any { it.processId == item.processId } }) {
            clearSelectedData()
        } else {
            selectedDataList.value = LinkedList(currentShowList)
        }
    }

    fun clearSelectedData() {
        selectedDataList.value = LinkedList()
    }

    fun deleteSelectedProjects() {
        // Works on a copy and calls all three repositories even when a list is empty. The
        // selection is cleared once the three calls return.
        val list = LinkedList(selectedDataList.value)
        projectRepository.multitaskRepository.cancelAndDelete(list
            .filter { it.projectItemType == ProjectItemType.TASK }
            .map { it.processId })
        projectRepository.editorDraftRepository.deleteProjects(list
            .filter { it.projectItemType == ProjectItemType.DRAFT }
            .map { it.processId })
        projectRepository.aiClipProjectRepository.deleteProjects(list
            .filter { it.projectItemType == ProjectItemType.AI_CLIP }
            .map { it.processId })
        clearSelectedData()
    }

    fun setNeedPushWhenTaskComplete(needPush: Boolean) {
        // Writes on Dispatchers.IO. needPushWhenTaskComplete follows the change through the flag
        // it observes.
        viewModelScope.launch(Dispatchers.IO) {
            projectRepository.commonDisposablePreferences.setBoolean(
                "need_push_when_task_complete",
                needPush
            )
        }
    }

    /**
     * retry reads this value each time it runs, so a later assignment takes effect on the next
     * retry.
     */
    var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null

    fun updateResSourceLostDialogState(isShow: Boolean) {
        viewModelScope.launch {
            // emit is a suspend call, so it runs in a coroutine. It waits until the current
            // collectors receive the value.
            _isShowResSourceLostDialog.emit(isShow)
        }
    }

    fun setBatchModel(isBatchModel: Boolean) {
        _isBatchModel.value = isBatchModel
    }

    internal fun analyticsProjectListNum() {
        // Counts by type from the lists' current values, not from the sizes that triggered the
        // call. Items that are neither TASK nor DRAFT are not counted, so the four numbers can add
        // up to less than the list sizes.
        val originalOngoingList = ongoingList.value
        val originalCompletedList = completedList.value
        val taskNum = originalOngoingList.filter { it.projectItemType == ProjectItemType.TASK }.size
        val draftNum =
            originalOngoingList.filter { it.projectItemType == ProjectItemType.DRAFT }.size
        val cTaskNum =
            originalCompletedList.filter { it.projectItemType == ProjectItemType.TASK }.size
        val cDraftNum =
            originalCompletedList.filter { it.projectItemType == ProjectItemType.DRAFT }.size
        getAnalytics().logEvent("projects_list_num") {
            addIntParam(taskNum, "current_tasks")
            addIntParam(draftNum, "current_projects")
            addIntParam(cTaskNum, "portfolio_tasks")
            addIntParam(cDraftNum, "portfolio_projects")
        }
    }

    fun analyticsProjectClick(processId: String?, isTabCurrent: Boolean) {
        getAnalytics().logEvent("projects_list_click") {
            addStringParam(
                "from_tab",
                if (isTabCurrent) "current" else "portfolio"
            )
            // project_id is added only when processId is non-null.
            processId?.let {
                addStringParam("project_id", it)
            }
        }
    }

    /**
     * The values sent as the "tab" parameter of tab_click events.
     */
    enum class TabType(val value: String) {
        HOME("home"),
        PROJECTS("projects"),
        ONGOING("current"),
        COMPLETED("portfolio")
    }

    companion object {
        /** The "tab_click" parameters for one tab entry. */
        @JvmStatic
        fun logTabClick(type: TabEnterType, tabType: TabType, builder: AnalyticsEventBuilder) {
            // These are the same two parameters that analyticsTabClick adds to its tab_click
            // event.
            builder.addStringParam("type", type.value)
            builder.addStringParam("tab", tabType.value)
        }

        /** An eraser export's progress, as saveEraserProjectWithFormat's progress callback sets it. */
        @JvmStatic
        fun onProgressChanged(holder: HomeProjectStateHolder, progress: Float) {
            // The helper takes the holder as a parameter so it can reach the holder's private
            // flows.
            holder._eraserSaveExportProgress.value = progress
        }

        /** The result callback of saving the selected projects: a toast of success or failure. */
        @JvmStatic
        fun onSelectedProjectsSaved(holder: HomeProjectStateHolder, fragment: Fragment): (Boolean) -> Unit =
            { success -> onProjectSaveFinished(holder, fragment, success) }

        @JvmStatic
        fun onProjectSaveFinished(holder: HomeProjectStateHolder, fragment: Fragment, success: Boolean) {
            // Shows the toast on Main: the first string id on success, the second otherwise.
            holder.viewModelScope.launch(Dispatchers.Main) {
                XToast.show(fragment.getString(if (success) 2131886796 else 2131886788))
            }
        }

        @JvmStatic
        fun onEraserSaveExportFinished(holder: HomeProjectStateHolder, fragment: Fragment, success: Boolean) {
            holder.viewModelScope.launch(Dispatchers.Main) {
                // The exporting flag is cleared on Main just before the toast, so both change
                // together.
                holder._eraserSaveExporting.value = false
                XToast.show(fragment.getString(if (success) 2131886796 else 2131886788))
            }
        }
    }

    fun analyticsTabClick(type: TabEnterType, tabType: TabType) {
        // Logs two events per click: tab_click with type and tab, then home_bottom_click.
        getAnalytics().logEvent("tab_click") {
            addStringParam("type", type.value)
            addStringParam("tab", tabType.value)
        }
        // HOME maps to "homepage", and every other tab maps to "project".
        val btnName = if (tabType == TabType.HOME) "homepage" else "project"
        getAnalytics().logEvent("home_bottom_click") {
            addStringParam("btn_name", btnName)
        }
    }
}
