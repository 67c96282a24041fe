/*
 * Keeps an in-memory queue of enhance and eraser tasks, mirrors each task's bean to a database
 * through taskDao, and publishes list and event state for the UI. New work enters through
 * createTask, which wraps a bean in an EnhanceTask or EraserTask. addTask then posts enqueueTask
 * to Dispatchers.Main, which starts a TaskProgressCollector for the task. insert and update write
 * rows on Dispatchers.IO, but only for ids already in the queue. autoRunTask runs the queue and
 * rebuilds taskListFlow from it, so most changes end with that call. Retry checks subscription
 * access before requeueing, and the save paths copy a finished task's downloadPath into the
 * gallery and record the result as savePath.
 */
package com.lormeren.video.project.multitasking

import android.net.Uri
import cylaro.EnhanceKeys
import com.lormeren.video.analytics.ActionLogEvent
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.analytics.SaveEventLogger2
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.eraser.EraserVideoRemoveTab
import com.lormeren.video.business.save.reEncodeVideoToFormat
import com.lormeren.video.business.subscription.enhanceVersionKey
import com.lormeren.video.analytics.VideoDurationReader
import com.lormeren.video.business.subscription.buildPricing
import com.lormeren.video.business.subscription.loadSubscriptionFunction
import com.lormeren.video.business.subscription.requestFunctionAccess
import com.lormeren.video.data.database.MultiTaskDatabase
import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import com.lormeren.video.data.datasource.api.enhance.WhackyPlayEnhanceParams
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.lormeren.video.data.datasource.preferences.FlagPreferences as CommonDisposablePreferences
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.data.repository.enhance.ImageEnhanceRepository
import com.lormeren.video.data.repository.enhance.VideoEnhanceRepository
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.project.multitasking.task.EnhanceTask
import com.lormeren.video.project.multitasking.task.EraserTask
import com.lormeren.video.project.multitasking.task.Task
import com.lormeren.video.project.ProjectActions
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.MediaTools
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.konnect.logger.Logger
import logging.AppLogger
import app.media.task.MediaMsg
import com.lormeren.video.project.multitasking.MultiTaskInfo
import app.analytics2.Analytics
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.subscription.SubscriptionTaskQuote
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.PathUtils
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlin.jvm.internal.Ref
import app.media.task.BaseTask
import app.media.task.TaskCache
import appcontext.AppContextHolder
import logging.LoggerProvider
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.MediaSaver
import kotlinx.coroutines.coroutineScope

/**
 * Task and project operations:
 *
 *  1. Adding, deleting tasks
 *  2. Saving
 */
class MultiTaskRepository constructor(
    multiTaskDatabase: MultiTaskDatabase,
    imageEnhanceRepository: ImageEnhanceRepository,
    videoEnhanceRepository: VideoEnhanceRepository,
    enhanceSettingRepository: EnhanceSettingRepository,
    internal val commonDisposablePreferences: CommonDisposablePreferences,
    videoRemoveMtaigcGateway: VideoRemoveMtaigcGateway,
    private val billingRepository: BillingRepository,
) : BaseRepository("MultiTaskRepository"), ProjectActions {
    /**
     * Row access for the task table; every write here goes through MultiTaskDependencies.toEntity,
     * and inside the IO blocks that conversion runs when the block runs, not when the write was
     * requested.
     */
    internal val taskDao = multiTaskDatabase.getMultiTaskDao()

    /**
     * With replay = 1, a collector that starts after an emission still receives the latest list at
     * once.
     */
    internal val taskChanges = MutableSharedFlow<List<MultiTaskEntity>>(replay = 1)

    /**
     * 任务队列，按添加时间倒序
     */
    internal val tasks = LinkedList<Task>()

    /**
     * UI 状态
     */
    internal val taskListFlow = MutableStateFlow<List<MultiTaskUiData>>(emptyList())
    /**
     * Read-only view for callers; each write in this class replaces the whole list with a new one
     * instead of changing it in place, so the StateFlow sees a new value.
     */
    val taskListState: StateFlow<List<MultiTaskUiData>> = taskListFlow

    /**
     * 事件监听. No replay: an emission made while nothing collects is dropped. A collector that is paused (home's,
     * below RESUMED) gets only the latest event on resuming, so the task's emit never waits for it.
     */
    val events = MutableSharedFlow<MultiTaskUiData>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Holds the repositories and gateway that createTask hands to each new EnhanceTask or
     * EraserTask, plus the enhance settings that postMediasInternal copies into new enhance beans.
     */
    internal val taskFactory = MultiTaskDependencies(
            imageEnhanceRepository = imageEnhanceRepository,
            videoEnhanceRepository = videoEnhanceRepository,
            enhanceSettingRepository = enhanceSettingRepository,
            videoRemoveMtaigcGateway = videoRemoveMtaigcGateway,
    )

    /**
     * Application-wide scope; nearly every public method here only posts work to it and returns
     * before that work runs.
     */
    internal val scope = AppContextHolder.appScope

    /**
     * Emits the stored value of the "need_show_7_day_delete_tips" flag for callers that decide
     * whether to show the deletion tip.
     */
    val needShowDeleteTips: Flow<Boolean> =
        commonDisposablePreferences.observeFlag("need_show_7_day_delete_tips")

    /**
     * Logs the throwable of a failed coroutine as a warning under this repository's tag.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.warn(AppLogger.get(), "MultiTaskRepository") { "task coroutine failed: $throwable" }
    }

    /**
     * Starts two independent IO coroutines and returns without waiting, so neither loading nor
     * collection has necessarily started when this returns.
     */
    override suspend fun onLoadInitialData() {
        scope.launch(Dispatchers.IO) {
            loadTaskChangesCoroutine()
        }
        scope.launch(Dispatchers.IO) {
            // Passes the launched coroutine's own scope, so anything collectTaskListCoroutine
            // launches in it is a child of this IO coroutine.
            collectTaskListCoroutine(this)
        }
    }

    // region ProjectActions
    override fun deleteProject(processId: String) {
        // Cancels the task before posting its deletion, unlike delete, which only removes it.
        cancelAndDelete(listOf(processId))
    }

    override fun exportProject(processId: String, onSaveFinish: (Boolean, Uri?) -> Unit) {
        changeRedDot(processId)
        scope.launch {
            // Saves with a batch value of 1 and waits for it; the callback reports success only
            // when a gallery Uri came back, so an unfinished or unknown task yields (false, null).
            val uri = saveOneTask(processId, 1).await()
            onSaveFinish(uri != null, uri)
        }
    }

    override fun renameProject(processId: String, newName: String) {
        scope.launch(Dispatchers.Main) {
            val task = tasks.firstOrNull { it.title == processId }
            task?.taskBean?.mediaMsg?.name = newName
            // Persists the new name, then autoRunTask's flush makes it visible; an unknown id
            // writes no row but still triggers the run and the flush.
            update(task?.taskBean)
            autoRunTask()
        }
    }

    /**
     * Has an empty body, so opening a project changes nothing in the queue or the stored rows.
     */
    override fun openProject(processId: String) {
    }
    // endregion

    /**
     * 刷新整个列表的 UI 状态
     */
    internal fun flushFullList() {
        // Order follows the queue, newest first; tasks without a bean are dropped because
        // toUiState returns null for them.
        scope.launch(Dispatchers.Main) {
            taskListFlow.value = tasks.mapNotNull { task -> toUiState(task) }
        }
    }

    /**
     * 刷新单个任务的 UI 状态
     */
    internal fun flush(repository: MultiTaskRepository, taskId: String) {
        // Patches one row of the published list instead of rebuilding it. An existing row is
        // replaced in place, an unknown task is prepended, and a row whose task has left the queue
        // or lost its bean is removed. For example, with rows [B, A] and a new task C the list
        // becomes [C, B, A]; if C was not the newest it stays on top until the next flushFullList
        // reorders the list.
        repository.scope.launch(Dispatchers.Main) {
            val task = repository.tasks.firstOrNull { it.title == taskId }
            val uiData = if (task != null) repository.toUiState(task) else null

            val currentList = repository.taskListFlow.value
            val index = currentList.indexOfFirst { it.taskId == taskId }

            if (uiData != null) {
                if (index != -1) {
                    repository.taskListFlow.value = currentList.toMutableList().apply { set(index, uiData) }
                } else {
                    repository.taskListFlow.value = currentList.toMutableList().apply { add(0, uiData) }
                }
            } else if (index != -1) {
                repository.taskListFlow.value = currentList.toMutableList().apply { removeAt(index) }
            }
        }
    }

    /**
     * 获取task,转换为UI State
     */
    internal fun toUiState(task: Task): MultiTaskUiData? {
        // Returns null when the task has no bean, which is how flush and flushFullList drop it.
        val taskBean = task.taskBean ?: return null
        // The when has no else branch, so it covers every MultiTaskType; only enhance tasks carry
        // extra details, and eraser rows get all nulls.
        val extra = when (taskBean.taskType) {
            MultiTaskType.ENHANCE -> {
                val taskBeanEnhance = taskBean as? EnhanceTaskBean
                val enhanceParams = taskBeanEnhance?.requestParams?.enhanceParams as? WhackyPlayEnhanceParams
                val elementId = taskBeanEnhance?.requestParams?.enhanceType
                val coverUrl = enhanceParams?.coverImageUrl?.takeIf { it.isNotBlank() }
                // Blank cover URLs and category ids and a material id of 0 become null, so the UI
                // sees either a usable value or nothing.
                val materialId = enhanceParams?.materialCenterId?.takeIf { it != 0L }
                val categoryId = enhanceParams?.categoryId?.takeIf { it.isNotBlank() }
                MultiTaskUiData.Extra(
                        enhanceType = elementId,
                        whackyCoverImageUrl = coverUrl,
                        whackyMaterialCenterId = materialId,
                        whackyCategoryId = categoryId
                )
            }
            MultiTaskType.ERASER -> MultiTaskUiData.Extra(
                    enhanceType = null,
                    whackyCoverImageUrl = null,
                    whackyMaterialCenterId = null,
                    whackyCategoryId = null
            )
        }
        // Missing media data falls back to 0 sizes and IMAGE type; isSaved is true once savePath
        // is non-empty, and progress is the task's status rather than the bean's state.
        return MultiTaskUiData(
                addTime = taskBean.addTime,
                state = taskBean.state,
                taskType = taskBean.taskType,
                taskId = taskBean.taskId,
                sourcePath = taskBean.mediaMsg?.sourcePath,
                downloadPath = taskBean.mediaMsg?.downloadPath,
                fileSize = taskBean.mediaMsg?.fileSize ?: 0L,
                duration = taskBean.mediaMsg?.duration ?: 0L,
                width = taskBean.mediaMsg?.width ?: 0,
                height = taskBean.mediaMsg?.height ?: 0,
                mediaType = taskBean.mediaMsg?.mediaType ?: MediaType.IMAGE,
                progress = task.status,
                extra = extra,
                isTrial = taskBean.taskExtra.isTrial(),
                redDot = taskBean.redDot,
                isSaved = !taskBean.mediaMsg?.savePath.isNullOrEmpty(),
                name = taskBean.mediaMsg?.name
        )
    }

    /**
     * Reads the last published list, which can lag the queue until a pending flush runs.
     */
    fun getUiState(taskId: String?): MultiTaskUiData? {
        return taskListState.value.firstOrNull { it.taskId == taskId }
    }

    /**
     * Builds a fresh value from the live task, so it reflects changes not yet flushed to
     * taskListState; an unknown id gives null.
     */
    fun getTaskUiState(taskId: String?): MultiTaskUiData? {
        val task = tasks.firstOrNull { it.title == taskId } ?: return null
        return toUiState(task)
    }

    /**
     * Task查找
     */
    fun findTaskById(taskId: String?): Task? {
        // Null or empty ids return null before searching, so they never match a task whose title
        // is null or empty.
        if (taskId.isNullOrEmpty()) {
            return null
        }
        return tasks.firstOrNull { it.title == taskId }
    }

    /**
     * Writes the row only if a task with this id is in the queue when the posted Main block runs;
     * otherwise it logs and writes nothing, so a bean must be queued through addTask first.
     */
    fun insert(taskBean: MultiTaskInfo?) {
        scope.launch(Dispatchers.Main) {
            // A null bean passes this check only if some queued task has a null title, and the let
            // below still skips the write then.
            if (tasks.none { it.title == taskBean?.taskId }) {
                Logger.debug(AppLogger.get(), "MultiTaskRepository") { "insert failed ${taskBean?.taskId}" }
                return@launch
            }
            // toEntity runs inside this IO block, so the row holds the bean's fields as they are
            // when the block runs, including changes made after insert was called.
            scope.launch(Dispatchers.IO) {
                taskBean?.let { taskDao.insert(MultiTaskDependencies.toEntity(it)) }
            }
        }
    }

    fun submitTask(task: Task) {
        Logger.info(AppLogger.get(), "MultiTaskRepository") { "submit" }
        // Each of these calls posts to Dispatchers.Main, and posts made in sequence run in that
        // order. The enqueue therefore lands before insert's check, so insert finds the task and
        // writes its row; calling insert before addTask would make it log and skip the row.
        addTask(task)
        autoRunTask()
        insert(task.taskBean)
        updateMediaMsg(task)
    }

    /**
     * Applies the same queue check as insert but updates the existing row; an id not yet queued,
     * or already removed, changes nothing in the database.
     */
    fun update(taskBean: MultiTaskInfo?) {
        scope.launch(Dispatchers.Main) {
            if (tasks.none { it.title == taskBean?.taskId }) {
                Logger.debug(AppLogger.get(), "MultiTaskRepository") { "insert failed ${taskBean?.taskId}" }
                return@launch
            }
            scope.launch(Dispatchers.IO) {
                taskBean?.let { taskDao.update(MultiTaskDependencies.toEntity(it)) }
            }
        }
    }

    fun updateMediaMsg(task: Task) {
        // Callers outside a coroutine reach the suspending media probe (which then updates the
        // task) through the repository's scope.
        scope.launch(Dispatchers.Main) {
            // The cast makes only the Task? overload applicable; without it this call would
            // resolve to this function and call itself endlessly.
            updateMediaMsg(task as Task?)
        }
    }

    /**
     * 添加taskqueue
     */
    internal fun addTask(task: Task?) {
        // A null task is ignored; the enqueue is posted to Main, so the task is not in tasks yet
        // when this returns.
        if (task != null) {
            scope.launch(Dispatchers.Main) {
                enqueueTask(this@MultiTaskRepository, task)
            }
        }
    }

    /**
     * 按添加时间倒序插入队列，已存在同 id 的任务时不插入
     */
    internal fun enqueueTask(repository: MultiTaskRepository, task: Task): Boolean {
        val tasks = repository.tasks
        // A task whose id is already queued is rejected, so no second collector starts for the
        // same id through this method.
        if (tasks.containsTask(task.title)) {
            return false
        }
        var index = 0
        for (queued in tasks) {
            // Walks from the head and stops at the first queued task older than the new one,
            // keeping the newest-first order; equal times go after existing ones. For example,
            // queued addTimes [300, 200, 100] and a new 200 give index 2 and [300, 200, 200, 100].
            // Both beans must be non-null here.
            if (task.taskBean!!.addTime > queued.taskBean!!.addTime) {
                break
            }
            index++
        }
        tasks.add(index, task)
        Logger.debug(AppLogger.get(), "MultiTaskRepository") { "addTask ${task.title}" }
        // A queued task reports back through its own collector, which keeps its state and row current.
        repository.scope.launch(Dispatchers.IO) { TaskProgressCollector(task, repository).run() }
        // Returns true only when the task was added and its collector launched.
        return true
    }

    fun cancel(taskId: String) {
        scope.launch(Dispatchers.Main) {
            val task = tasks.firstOrNull { it.title == taskId }
            // Only a task in PROGRESSING is cancelled; waiting, paused or finished tasks and
            // unknown ids are left as they are.
            if (task?.taskBean?.state != MultiTaskState.PROGRESSING) {
                return@launch
            }
            // Once cancelled, the task's state becomes PAUSE, and autoRunTask runs the queue again
            // and refreshes the list.
            task.cancel(task.taskBean!!)
            task.taskBean?.state = MultiTaskState.PAUSE
            autoRunTask()
        }
    }

    /**
     * Removes the row and the queued task but does not cancel it; cancelAndDelete does both.
     */
    fun delete(taskId: String) {
        scope.launch(Dispatchers.Main) {
            val task = tasks.firstOrNull { it.title == taskId }
            val taskBean = task?.taskBean
            // The row deletion runs in its own coroutine, so removing the task from the queue does
            // not wait for the database.
            scope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    taskBean?.let { taskDao.delete(MultiTaskDependencies.toEntity(it)) }
                }
            }
            if (task != null) {
                removeTask(task)
            }
            // removeTask's post is queued before autoRunTask's, so the queue no longer holds the
            // task when runAutoRunTask runs; an unknown id still triggers the run and refresh.
            autoRunTask()
        }
    }

    /** Drops the task with this id from the queue, once its project was deleted elsewhere. */
    fun removeTask(taskId: String) {
        findTaskById(taskId)?.let { removeTask(it) }
    }

    /**
     * The removal is posted to Main, so the task stays in tasks until that block runs.
     */
    internal fun removeTask(task: Task) {
        scope.launch(Dispatchers.Main) {
            tasks.remove(task)
        }
    }

    /**
     * Cancels each listed task whatever its state, unlike cancel, which only touches PROGRESSING
     * tasks, and then deletes it.
     */
    fun cancelAndDelete(taskList: List<String>) {
        scope.launch(Dispatchers.Main) {
            taskList.forEach { taskId ->
                tasks.firstOrNull { it.title == taskId }?.let { t -> t.taskBean?.let { t.cancel(it) } }
                // Each delete posts its own Main block, so all removals happen after this loop has
                // finished.
                delete(taskId)
            }
        }
    }

    /**
     * 红点消失
     */
    fun changeRedDot(processId: String) {
        // Clears the dot, persists it and rebuilds the whole list so the dot disappears at once;
        // an unknown id does nothing.
        scope.launch(Dispatchers.Main) {
            val taskBean = findTaskById(processId)?.taskBean ?: return@launch
            taskBean.redDot = false
            update(taskBean)
            flushFullList()
        }
    }

    /**
     * Persists the flag but leaves the published list untouched, so callers must flush afterwards;
     * saveProjects relies on the flush posted by its following autoRunTask.
     */
    internal fun changeRedDotWithOutFlush(taskId: String, redDot: Boolean) {
        scope.launch(Dispatchers.Main) {
            val taskBean = findTaskById(taskId)?.taskBean ?: return@launch
            taskBean.redDot = redDot
            update(taskBean)
        }
    }

    /**
     * True only for an eraser task on the People tab; retry refuses these, and shouldSkipTask
     * applies the same test.
     */
    internal fun isOfflinePeopleRemoval(taskBean: MultiTaskInfo?): Boolean {
        return taskBean is EraserTaskBean && taskBean.requestParams?.tab == EraserVideoRemoveTab.People
    }

    /**
     * 重试任务；离线人物消除任务和订阅额度不足时会被拦截
     */
    fun retry(taskId: String, onNonSubscriberQuotaBlocked: (() -> Unit)?, onRetryBlocked: (() -> Unit)?) {
        // Blocked paths leave the task's state unchanged; only paths that reach autoRunTask set it
        // to WAITING.
        scope.launch(Dispatchers.Main) {
            val task = tasks.firstOrNull { it.title == taskId } ?: return@launch
            val taskBean = task.taskBean ?: return@launch
            // An offline people-removal task is refused at once through onRetryBlocked, before any
            // subscription lookup.
            if (isOfflinePeopleRemoval(taskBean)) {
                onRetryBlocked?.invoke()
                Logger.info(AppLogger.get(), "MultiTaskRepository") {
                    "retry blocked for offline people-removal taskId=$taskId"
                }
                return@launch
            }
            // An enhance task that already has a cloud task id or a download URL is requeued
            // without any subscription check.
            if (taskBean is EnhanceTaskBean) {
                // 已有云端任务，直接重新排队
                if (!taskBean.enhanceRequestParams?.realTaskId.isNullOrBlank() || !taskBean.taskCache.downloadUrl.isNullOrBlank()) {
                    taskBean.state = MultiTaskState.WAITING
                    autoRunTask()
                    return@launch
                }
            }
            // Picks the billing function for the retry. WhackyPlay uses "ai_video_v2", and other
            // enhance types take enhanceVersionKey with the AI repair pro flag. Eraser tasks map
            // their tab, and no tab means "ai_eraser_v2".
            val functionCode = when (taskBean) {
                is EnhanceTaskBean -> when (val enhanceType = taskBean.requestParams?.enhanceType) {
                    null -> null
                    EnhanceType.WhackyPlay -> "ai_video_v2"
                    else -> enhanceType.enhanceVersionKey(
                            (taskBean.requestParams?.enhanceParams as? AiRepairClient.AiRepairParams)?.isPro == true
                    )
                }
                is EraserTaskBean -> {
                    val eraserParams = taskBean.requestParams
                    if (eraserParams == null) {
                        null
                    } else {
                        when (eraserParams.tab) {
                            null -> "ai_eraser_v2"
                            EraserVideoRemoveTab.Watermark -> "mark_eraser_v2"
                            EraserVideoRemoveTab.Subtitle -> "subtitle_eraser_v2"
                            EraserVideoRemoveTab.People -> null
                        }
                    }
                }
                else -> null
            }
            // Without a function code, for example an enhance bean with no enhance type or an
            // eraser bean with no parameters, the task is requeued without a subscription check.
            if (functionCode == null) {
                taskBean.state = MultiTaskState.WAITING
                autoRunTask()
                return@launch
            }
            // Both the non-subscriber callback and the denied result below can report a block;
            // this flag lets onRetryBlocked run once per retry.
            var retryBlockedNotified = false
            // 重试被拦截只通知一次
            fun notifyRetryBlocked() {
                if (!retryBlockedNotified) {
                    retryBlockedNotified = true
                    onRetryBlocked?.invoke()
                }
            }
            // Suspends until the subscriber status flow emits, then uses only that first value.
            val isSubscribed = billingRepository.subscriberStatus.first()
            val enhanceBean = taskBean as? EnhanceTaskBean
            // A credit cost is read only for WhackyPlay tasks; every other task passes null as
            // freeCount.
            val creditCost = (enhanceBean
                    ?.takeIf { it.requestParams?.enhanceType == EnhanceType.WhackyPlay }
                    ?.requestParams?.enhanceParams as? WhackyPlayEnhanceParams)?.creditCost
            val enhanceRequestParams = enhanceBean?.requestParams
            // The feature key exists only for enhance types other than WhackyPlay; WhackyPlay and
            // eraser retries pass an empty key to loadSubscriptionFunction.
            val featureKey = enhanceRequestParams?.enhanceType
                    ?.takeIf { it != EnhanceType.WhackyPlay }
                    ?.let { enhanceType ->
                        EnhanceKeys.enhanceKey(
                                enhanceType,
                                taskBean.mediaMsg?.mediaType == MediaType.VIDEO,
                                (enhanceRequestParams.enhanceParams as? AiRepairClient.AiRepairParams)?.isPro == true
                        )
                    }
            // The quote is priced from the loaded function and the duration read from sourcePath;
            // a missing source path is passed as an empty path.
            val quote = buildPricing(
                    loadSubscriptionFunction(functionCode, featureKey.orEmpty()),
                    VideoDurationReader.readMs(taskBean.mediaMsg?.sourcePath ?: "")
            )
            val allowed = requestFunctionAccess(
                    quote.function.functionCode,
                    isSubscribed,
                    {
                        // A non-subscriber who runs out of quota gets both callbacks, with
                        // onRetryBlocked at most once.
                        notifyRetryBlocked()
                        onNonSubscriberQuotaBlocked?.invoke()
                    },
                    quote.count,
                    quote.pricingUnit,
                    quote.function.durationUnit,
                    1,
                    null,
                    freeCount = creditCost,
                    callback =
                    { isPro: Boolean -> taskBean.taskExtra.isPro = isPro },
                    analyticsCallback = { usage: CloudFunctionUsage? ->
                        when (taskBean) {
                            is EnhanceTaskBean -> {
                                if (taskBean.enhanceRequestParams?.realTaskId.isNullOrBlank()) {
                                    taskBean.taskExtra.usage = usage
                                }
                            }
                            is EraserTaskBean -> {
                                // An eraser task that already has an aigc task id keeps its
                                // earlier usage; one without it takes the new usage.
                                if (taskBean.requestParams?.aigcTaskId.isNullOrBlank()) {
                                    taskBean.taskExtra.usage = usage
                                }
                            }
                            else -> taskBean.taskExtra.usage = usage
                        }
                        Unit
                    }
            )
            // A denial ends the retry after notifying once; the task keeps its previous state and
            // is not requeued.
            if (!allowed) {
                notifyRetryBlocked()
                Logger.info(AppLogger.get(), "MultiTaskRepository") {
                    "retry blocked by subscription quota taskId=$taskId functionCode=$functionCode"
                }
                return@launch
            }
            // A readable duration replaces the stored one, so the media info matches what was
            // priced.
            if (quote.videoDurationMs > 0L) {
                taskBean.mediaMsg?.duration = quote.videoDurationMs
            }
            // Only enhance beans store the quote's function before requeueing; eraser beans keep
            // their taskExtra apart from the pro flag and usage set by the callbacks above.
            if (taskBean is EnhanceTaskBean) {
                taskBean.taskExtra.function = quote.function
                val taskExtra = taskBean.taskExtra
                val isPro = taskExtra.isPro
                val usage = taskExtra.usage
                taskExtra.isPro = isPro
                taskExtra.usage = usage
                // Retrying clears the trial flag, so the UI's isTrial turns
                // false for this task.
                taskExtra.setTrial(false)
            }
            // Requeues the task and runs the queue, which also refreshes the list.
            taskBean.state = MultiTaskState.WAITING
            autoRunTask()
        }
    }

    /**
     * 任务执行，并刷新列表
     */
    fun autoRunTask() {
        // The queue walk runs on Main, the dispatcher the other queue changes are posted to.
        scope.launch(Dispatchers.Main) {
            runAutoRunTask()
        }
        // This runs outside the launched block and even when nothing is started. Its Main post
        // comes after the one above and runs once that block waits on the first task it starts,
        // so later started tasks show as running when their own progress refreshes their rows.
        flushFullList()
    }

    /**
     * 发布前台增强任务，立即开始执行
     */
    fun postEnhanceForegroundTask(baseTaskBean: EnhanceTaskBean): Task {
        // The foreground task is queued (so it is listed, stored, and can be cancelled or handed to the
        // background) already running: autoRunTask counts it and doesn't start it again.
        Logger.info(AppLogger.get(), "MultiTaskRepository") { "postEnhanceForeground" }
        val hdTask = createTask(baseTaskBean)
        // Set before the coroutine is posted, so the bean already reads PROGRESSING when the queue
        // first sees the task.
        baseTaskBean.state = MultiTaskState.PROGRESSING
        scope.launch(Dispatchers.Main) {
            postEnhanceForegroundCoroutine(hdTask)
        }
        // Returns at once; the posted coroutine has not run yet when the caller gets the task.
        return hdTask
    }

    /**
     * 在给定 scope 中发布增强任务
     */
    fun postEnhanceTask(scope: CoroutineScope, baseTaskBean: EnhanceTaskBean): Task {
        Logger.info(AppLogger.get(), "MultiTaskRepository") { "postEnhance" }
        // Runs the task in the caller's scope; nothing here adds it to tasks or the database.
        val hdTask = createTask(baseTaskBean)
        hdTask.execute(scope)
        return hdTask
    }

    /**
     * A non-zero material center id wins over the fallback: an id of 42 gives "42", while 0 or
     * non-WhackyPlay params give the fallback.
     */
    internal fun resolveWhackyKey(taskBean: EnhanceTaskBean, fallback: String?): String? {
        val params = taskBean.requestParams?.enhanceParams as? WhackyPlayEnhanceParams
        val materialCenterId = params?.materialCenterId ?: 0L
        if (materialCenterId != 0L) {
            return materialCenterId.toString()
        }
        return fallback
    }

    /**
     * The pro flag picks between the two codes; a bean without AI repair params gets the non-pro
     * code.
     */
    private fun resolveAiRepairCode(taskBean: EnhanceTaskBean): String {
        val params = taskBean.requestParams?.enhanceParams as? AiRepairClient.AiRepairParams
        if (params != null && params.isPro) {
            return "101002"
        }
        return "101001"
    }

    fun reportSaveClip(taskId: String) {
        val currentTask = findTaskById(taskId) ?: return
        val taskBean = currentTask.taskBean ?: return
        // The triple holds iconName, targetType and memeId in that order; an unknown id, a bean
        // without enhance type or an unmapped feature name ends without logging.
        val action: Triple<String, String?, String?> = when (taskBean) {
            is EraserTaskBean -> Triple("eraser", null, null)
            is EnhanceTaskBean -> {
                val type = taskBean.requestParams?.enhanceType ?: return
                when (type) {
                    EnhanceType.WhackyPlay -> Triple("meme", null, resolveWhackyKey(taskBean, taskBean.taskId))
                    EnhanceType.AI_REPAIR -> Triple("ai_repair", resolveAiRepairCode(taskBean), null)
                    else -> {
                        // Unmapped feature ids log nothing; the numeric code is attached only when
                        // the mapped name is "enhance", so "f_ai_4k" sends "100003" only if it
                        // maps to "enhance".
                        val feature = FeatureNameMapper.mapFeatureName(type.featureId) ?: return
                        val code = when (type.featureId) {
                            "f_hd" -> "100000"
                            "f_enhance_auto" -> "100001"
                            "f_portrait_enhance" -> "100002"
                            "f_ai_4k" -> "100003"
                            "f_enhance" -> "100001"
                            "f_ultra_hd" -> "100001"
                            else -> null
                        }
                        Triple(feature, if (feature == "enhance") code else null, null)
                    }
                }
            }
            else -> return
        }
        Analytics.instance.logEvent(
                "sp_save_clip",
                ActionLogEvent(
                        action = "save",
                        from = "project",
                        iconName = action.first,
                        targetType = action.second,
                        memeId = action.third
                )
        )
    }

    fun trackEnhanceSave(taskId: String) {
        // WhackyPlay saves are left to trackMemeSave; AI repair is named directly, and other types
        // go through the feature name mapper and stop when it has no name.
        val task = findTaskById(taskId)?.taskBean as? EnhanceTaskBean ?: return
        val enhanceType = task.requestParams?.enhanceType ?: return
        if (enhanceType == EnhanceType.WhackyPlay) return
        val function = when {
            enhanceType == EnhanceType.AI_REPAIR -> "ai_repair"
            else -> FeatureNameMapper.mapFeatureName(enhanceType.featureId) ?: return
        }
        // The option code uses the same feature-id table as reportSaveClip and applies only to
        // "enhance" and "ai_repair".
        val option = when (function) {
            "enhance" -> when (enhanceType.featureId) {
                "f_hd" -> "100000"
                "f_enhance_auto" -> "100001"
                "f_portrait_enhance" -> "100002"
                "f_ai_4k" -> "100003"
                "f_enhance" -> "100001"
                "f_ultra_hd" -> "100001"
                else -> null
            }
            "ai_repair" -> resolveAiRepairCode(task)
            else -> null
        }
        // mediaType is "video" only for VIDEO media; missing media info counts as "photo".
        SaveEventLogger2.logSaveEvent(
                from = "project",
                iconName = function,
                mediaType = if (task.mediaMsg?.mediaType == MediaType.VIDEO) "video" else "photo",
                memeId = null,
                batch = 1,
                targetType = option
        )
    }

    fun trackEraserSave(taskBean: MultiTaskInfo?, success: Int) {
        // Non-eraser beans log nothing, so this can be called for any finished task; success is
        // passed on as the batch count.
        val eraserBean = taskBean as? EraserTaskBean ?: return
        SaveEventLogger2.logSaveEvent(
                from = "project",
                iconName = "eraser",
                mediaType = if (eraserBean.mediaMsg?.mediaType == MediaType.VIDEO) "video" else "photo",
                memeId = null,
                batch = success,
                targetType = null
        )
    }

    fun trackMemeSave(taskBean: MultiTaskInfo?, success: Int) {
        val enhanceBean = taskBean as? EnhanceTaskBean ?: return
        // Only WhackyPlay beans log a meme save, with the material id as memeId, or the task id
        // when there is none.
        if (enhanceBean.requestParams?.enhanceType != EnhanceType.WhackyPlay) return
        SaveEventLogger2.logSaveEvent(
                from = "project",
                iconName = "meme",
                mediaType = if (enhanceBean.mediaMsg?.mediaType == MediaType.VIDEO) "video" else "photo",
                memeId = resolveWhackyKey(enhanceBean, enhanceBean.taskId),
                batch = success,
                targetType = null
        )
    }

    fun notifyMemeResult(task: Task, result: String?, error: Exception?) {
        // Only WhackyPlay tasks with a non-null title are logged; a null result is sent as an
        // empty string.
        val taskBean = task.taskBean as? EnhanceTaskBean ?: return
        if (taskBean.requestParams?.enhanceType != EnhanceType.WhackyPlay) return
        val taskId = task.title ?: return
        val params = taskBean.requestParams?.enhanceParams as? WhackyPlayEnhanceParams
        Analytics.instance.logEvent(
                "meme_process_result",
                TaskResultLogger(result.orEmpty(), this, taskBean, taskId, params, error)
        )
    }

    /**
     * 解析本地 content/file Uri 或文件路径，文件不存在时返回 null
     */
    fun parseLocalUri(path: String): Uri? {
        // A blank path returns null before parsing, and a parse failure is caught and returns
        // null.
        if (path.isBlank()) {
            return null
        }
        val uri = runCatching { Uri.parse(path) }.getOrNull() ?: return null
        // A plain path or file Uri comes back as a file Uri only when the file exists, so a plain
        // "a.jpg" gives a file Uri only if present. Content Uris are returned as parsed without a
        // check, and any other scheme gives null.
        return when (uri.scheme) {
            null, "" -> File(path).takeIf { it.exists() }?.let { Uri.fromFile(it) }
            "file" -> uri.path?.let { File(it) }?.takeIf { it.exists() }?.let { Uri.fromFile(it) }
            "content" -> uri
            else -> null
        }
    }

    /**
     * create对应taskbean
     */
    fun createTask(task: BaseTask): Task {
        Logger.info(AppLogger.get(), "MultiTaskRepository") { "createTask" }
        // The when covers every task type without an else; enhance tasks get the enhance
        // repositories and eraser tasks the removal gateway.
        val taskItem = when (task.taskType) {
            MultiTaskType.ENHANCE -> EnhanceTask(
                imageEnhanceRepository = taskFactory.imageEnhanceRepository,
                videoEnhanceRepository = taskFactory.videoEnhanceRepository,
            )
            MultiTaskType.ERASER -> EraserTask(
                gateway = taskFactory.videoRemoveMtaigcGateway
            )
        }
        // The bean is attached before the flush is posted, and the task is returned before that
        // flush runs; a task whose title is null gets no flush.
        taskItem.setTaskBean(task)
        scope.launch(Dispatchers.Main) {
            flush(this@MultiTaskRepository, taskItem.title ?: return@launch)
        }
        return taskItem
    }

    fun saveProjects(processIdList: List<String>, onSaveFinish: (Boolean) -> Unit) {
        processIdList.forEach { processId ->
            changeRedDotWithOutFlush(processId, false)
        }
        // The red dot clears were posted before this, so the flush autoRunTask posts shows them
        // cleared.
        autoRunTask()
        scope.launch {
            var allSaved = true
            // Saves run one after another, each awaited; allSaved turns false on the first null
            // and stays false, and an empty list reports true.
            processIdList.forEach { processId ->
                if (saveOneTask(processId, 1).await() == null) {
                    allSaved = false
                }
            }
            onSaveFinish(allSaved)
        }
    }


    /**
     * Clears the red dot, then exports in the app scope and returns the Job, so the caller can
     * cancel the export; progress comes from the re-encode step.
     */
    fun saveEraserVideoWithFormat(
        processId: String,
        format: SelectFormatState,
        onProgress: (Float) -> Unit,
        onSaveFinish: (Boolean, Uri?) -> Unit
    ): Job {
        changeRedDot(processId)
        return scope.launch {
            val uri = runEraserFormatExport(processId, format) { progress -> onProgress(progress) }
            onSaveFinish(uri != null, uri)
        }
    }

    /**
     * 按指定格式导出消除后的视频并写入相册
     */
    private suspend fun runEraserFormatExport(
        taskId: String,
        format: SelectFormatState,
        onProgress: (Float) -> Unit
    ): Uri? {
        // The cast yields null for an unknown id or a non-eraser task, so both fail the readiness
        // check below.
        val taskBean = tasks.firstOrNull { it.title == taskId }?.taskBean as? EraserTaskBean
        // Export only proceeds for a finished eraser video whose downloadPath is non-empty and
        // exists as a file. Otherwise it returns null and logs nothing to analytics.
        if (taskBean == null || taskBean.state != MultiTaskState.SUCCESS) {
            Logger.warn(AppLogger.get(), "EraserFormatSave") { "task not ready taskId=$taskId state=${taskBean?.state}" }
            return null
        }
        val mediaMsg = taskBean.mediaMsg ?: return null
        if (mediaMsg.mediaType != MediaType.VIDEO) {
            Logger.warn(AppLogger.get(), "EraserFormatSave") { "not a video taskId=$taskId type=${mediaMsg.mediaType}" }
            return null
        }
        // The download must exist as a file, not just be named; otherwise the export stops before
        // re-encoding.
        val downloadPath = mediaMsg.downloadPath.takeIf { it.isNotEmpty() && MediaUtils.fileExists(it) }
        if (downloadPath == null) {
            Logger.warn(AppLogger.get(), "EraserFormatSave") { "source missing taskId=$taskId path=${mediaMsg.downloadPath}" }
            return null
        }
        // A null path means the re-encode failed, and nothing is scanned or saved.
        val exportPath = reEncodeVideoToFormat(downloadPath, format, "_eraser_format_export", onProgress)
        if (exportPath == null) {
            Logger.warn(AppLogger.get(), "EraserFormatSave") { "export failed path=$downloadPath taskId=$taskId" }
            return null
        }
        val exportFile = File(exportPath)
        Logger.info(AppLogger.get(), "EraserFormatSave") { "exported $exportPath exists=${exportFile.exists()}" }
        // Stored dimensions are the fallback; each side is replaced only when the re-encoded file
        // reports a positive value, so a 0x0 probe keeps the stored size.
        var width = mediaMsg.width
        var height = mediaMsg.height
        val videoResolution = MediaTools.getVideoResolution(AppContextHolder.context, Uri.fromFile(exportFile))
        videoResolution.first.takeIf { it > 0 }?.let { width = it }
        videoResolution.second.takeIf { it > 0 }?.let { height = it }
        // The media scan returns the gallery path and Uri; a null Uri ends the export with no
        // savePath written.
        val (savedPath, uri) = MediaScanUtil.flushVideo(exportPath, mediaMsg.duration, intArrayOf(width, height))
        Logger.info(AppLogger.get(), "EraserFormatSave") {
            "scanned path=$savedPath uri=$uri size=${width}x$height duration=${mediaMsg.duration}"
        }
        if (uri == null) {
            Logger.warn(AppLogger.get(), "EraserFormatSave") { "media scan failed $exportPath" }
            return null
        }
        // savePath is set and persisted on Main before analytics is logged and the Uri returned.
        withContext(Dispatchers.Main) {
            taskBean.mediaMsg?.savePath = savedPath
            update(taskBean)
        }
        trackEraserSave(taskBean, 1)
        return uri
    }

    // region Media posting and saving
    suspend fun postMediasInternal(
        medias: List<MediaItem>,
        type: MultiTaskType,
        taskQuotes: Map<Pair<Long, MediaType>, SubscriptionTaskQuote>,
        creditsWereUsed: Boolean?,
        cloudFunctionUsage: CloudFunctionUsage,
    ) {
        // Each media item is handled in list order; autoRunTask runs once after the loop rather
        // than per item.
        for (i in medias) {
            // indexOf returns the first position of an equal item, and that index goes into the
            // cache path.
            val idx = medias.indexOf(i)
            when (type) {
                MultiTaskType.ERASER -> {
                    // No task data is built for eraser media
                    val data: BaseTask? = null
                    // Quotes are keyed by media id and type, so an image and a video with the same
                    // id get separate quotes.
                    val subscriptionQuote = taskQuotes[i.id to if (i is MediaItem.VideoItem) MediaType.VIDEO else MediaType.IMAGE]
                    data?.taskExtra?.setFunction(subscriptionQuote?.function)
                    data?.taskExtra?.setCreditsWereUsed(subscriptionQuote?.creditsWereUsed ?: creditsWereUsed)
                    data?.taskExtra?.setCloudFunctionUsage(subscriptionQuote?.cloudFunctionUsage ?: cloudFunctionUsage)
                    // With no bean, createMediaTask returns null, so addTask, insert and
                    // updateMediaMsg add no task or row for eraser media.
                    val task = withContext(Dispatchers.IO) {
                        createMediaTask(data, i)
                    }
                    addTask(task)
                    insert(data)
                    task?.let { updateMediaMsg(it) }
                }

                MultiTaskType.ENHANCE -> {
                    // The cache path carries the item's index, written as a prefix-style suffix
                    // for images and an underscore suffix for videos.
                    val cachePath = if (i is MediaItem.ImageItem) {
                        PathUtils.getImageCachePath(suffix = "${idx}_")
                    } else {
                        PathUtils.getVideoCachePath("_${idx}")
                    }
                    val data = EnhanceTaskBean(
                        i.path,
                        taskFactory.enhanceSettingRepository.enhanceSetting,
                        null,
                        cachePath,
                        if (i is MediaItem.ImageItem) MediaType.IMAGE else MediaType.VIDEO
                    )
                    // A per-item quote overrides the batch-wide creditsWereUsed and usage; items
                    // without a quote take the batch values.
                    val subscriptionQuote = taskQuotes[i.id to if (i is MediaItem.VideoItem) MediaType.VIDEO else MediaType.IMAGE]
                    data?.taskExtra?.setFunction(subscriptionQuote?.function)
                    data?.taskExtra?.setCreditsWereUsed(subscriptionQuote?.creditsWereUsed ?: creditsWereUsed)
                    data?.taskExtra?.setCloudFunctionUsage(subscriptionQuote?.cloudFunctionUsage ?: cloudFunctionUsage)
                    // The task is created on IO because createMediaTask checks the media file
                    // first.
                    val task = withContext(Dispatchers.IO) {
                        createMediaTask(data, i)
                    }
                    addTask(task)
                    insert(data)
                    task?.let { updateMediaMsg(it) }
                }
            }
        }
        // Posted after every item's enqueue, so the queue walk sees all items of this batch.
        autoRunTask()
    }

    private fun notifyRetryBlocked(retryBlockedNotified: Ref.BooleanRef, onRetryBlocked: () -> Unit) {
        // The flag makes onRetryBlocked run at most once.
        if (!retryBlockedNotified.element) {
            retryBlockedNotified.element = true
            onRetryBlocked()
        }
    }

    /**
     * The lambda shares the caller's flag, so several callbacks built from one flag call
     * onRetryBlocked once between them.
     */
    private fun retryBlockedCallback(
        retryBlockedNotified: Ref.BooleanRef,
        onRetryBlocked: () -> Unit,
    ): () -> Unit = {
        notifyRetryBlocked(retryBlockedNotified, onRetryBlocked)
    }

    /**
     * Does what saveEraserVideoWithFormat's coroutine does, but suspends in the caller's
     * coroutine, with no red dot change and no Job returned.
     */
    private suspend fun saveEraserVideoWithFormatBody(
        processId: String,
        format: SelectFormatState,
        onProgress: (Float) -> Unit,
        onSaveFinish: (Boolean, Uri?) -> Unit,
    ) {
        val uri = runEraserFormatExport(processId, format, onProgress)
        onSaveFinish(uri != null, uri)
    }

    /**
     * Records the gallery path, persists it and runs the queue, so the list refresh shows the task
     * as saved.
     */
    private fun applyEraserGalleryPath(data: EraserTaskBean, galleryPath: String) {
        data.mediaMsg?.savePath = galleryPath
        update(data)
        autoRunTask()
    }

    /**
     * Does the same as for eraser beans, but for any task; a task without a bean writes no row.
     */
    internal fun updateSavedTaskPath(task: Task, absolutePath: String) {
        val taskBean = task.taskBean
        taskBean?.mediaMsg?.savePath = absolutePath
        update(taskBean)
        autoRunTask()
    }

    internal suspend fun createMediaTask(
        taskBean: BaseTask?,
        mediaItem: MediaItem,
    ): Task? {
        // A null bean returns null before the media file is checked.
        if (taskBean == null) {
            return null
        }
        // The media file is checked even when there is no media message to update
        val sourcePath = FileUtil.checkMediaFile(mediaItem.path)
        // The checked path replaces the bean's source path before the task is built.
        taskBean.mediaMsg?.sourcePath = sourcePath
        return createTask(taskBean)
    }

    /**
     * Removes at once on the caller's thread, unlike removeTask, which posts the removal to Main.
     */
    private fun removeTaskFromList(task: Task) {
        tasks.remove(task)
    }

    // 将任务结果复制到相册
    private fun saveOneTask(processId: String, batchParam: Int): Deferred<Uri?> = scope.async {
        // 获取任务
        val task = tasks.firstOrNull { it.title == processId } ?: return@async null
        // Only a task in SUCCESS is saved; any other state or an unknown task gives a Deferred
        // holding null.
        val taskBean = task.taskBean ?: return@async null
        if (taskBean.state != MultiTaskState.SUCCESS) {
            return@async null
        }

        // 保存任务图片/视频
        withContext(Dispatchers.IO) {
            // Missing media info or an empty download path gives null.
            val mediaMsg = taskBean.mediaMsg ?: return@withContext null
            // 提前设置好宽高
            var width = mediaMsg.width
            var height = mediaMsg.height

            val file = File(mediaMsg.downloadPath.ifEmpty {
                return@withContext null
            })
            // 文件存在并且大小一致才直接返回
            mediaMsg.savePath?.takeIf { it.isNotEmpty() }?.also { path ->
                val targetFile = File(path)
                // An earlier save is reused only if that file still exists with the same length as
                // the download, for example both 1,048,576 bytes; otherwise the media is scanned
                // again.
                if (targetFile.exists() && targetFile.length() == file.length()) {
                    return@withContext Uri.parse(path)
                }
            }
            // Video dimensions come from the downloaded file, and the stored ones stay for any
            // side read as 0 or less; images are scanned as PNG.
            val uri = if (mediaMsg.mediaType == MediaType.VIDEO) {
                // 从文件中读取宽高
                val pair = MediaTools.getVideoResolution(
                    context = AppContextHolder.context(),
                    uri = Uri.fromFile(File(mediaMsg.downloadPath))
                )
                if (pair.first > 0)  {
                    width = pair.first
                }
                if (pair.second > 0) {
                    height = pair.second
                }
                MediaScanUtil.flushVideo(mediaMsg.downloadPath, mediaMsg.duration, intArrayOf(width, height)).first
            } else {
                val size = BitmapUtils.getBitmapSize(mediaMsg.downloadPath)
                if (size != null) {
                    width = size.x
                    height = size.y
                }
                MediaScanUtil.flushPhoto(mediaMsg.downloadPath, MediaSaver.MimeType.PNG).first
            }
            // This launch is a child of withContext's scope, so withContext, and with it the
            // Deferred, completes only after savePath has been set on Main.
            launch(Dispatchers.Main) {
                updateSavedTaskPath(task, uri)
            }

            //写埋点
            trackMemeSave(taskBean, 1)
            //写埋点
            trackEraserSave(taskBean, 1)
            // Each of the two tracking calls ignores the other task type, so at most one save
            // event is logged; the returned Uri is parsed from the path the scan reported.
            Uri.parse(uri)
        }
    }

    /**
     * 将橡皮擦任务转入后台执行。
     */
    suspend fun transferEraserTaskToBackground(
        creditsWereUsed: Boolean?,
        cloudFunctionUsage: CloudFunctionUsage?,
        taskId: String,
        tab: EraserVideoRemoveTab?,
        taskPath: String,
        taskType: String,
        inputVideoUri: String,
        videoUrl: String?,
        downloadPath: String,
        maskImagePaths: List<String>?,
        maskFrameIds: List<Int>?,
        resetProgress: Boolean,
        progressSeed: Int,
        aigcMsgId: String?,
    ) {
        coroutineScope {
            // An unknown id or a task that is not an eraser task ends without changes.
            val task = tasks.firstOrNull { it.title == taskId } ?: return@coroutineScope
            val eraserBean = task.taskBean as? EraserTaskBean ?: return@coroutineScope
            // The given credit bookkeeping replaces the old one, and the refund flag is cleared
            // for the new run.
            eraserBean.taskExtra.apply {
                this.creditsWereUsed = creditsWereUsed
                this.cloudFunctionUsage = cloudFunctionUsage
                this.hasRefunded = false
            }
            // appliedTabs is read before the request parameters are replaced, so it survives the
            // reset while every other parameter comes from the arguments.
            val appliedTabs = eraserBean.requestParams?.appliedTabs
            // 恢复「初始化参数」
            eraserBean.taskCache = TaskCache()
            // 重置「请求参数」，仅设置部分参数
            eraserBean.requestParams = EraserTaskBean.EraserRequestParams(
                tab,
                taskPath,
                taskType,
                aigcMsgId,
                inputVideoUri,
                videoUrl,
                downloadPath,
                maskImagePaths,
                maskFrameIds,
                appliedTabs = appliedTabs,
            )
            // 设置其他初始化参数
            eraserBean.mediaMsg?.downloadPath = downloadPath
            // 重置状态
            eraserBean.state = MultiTaskState.WAITING
            // 需要重置时直接使用种子进度，否则只在进度增大时更新
            if (resetProgress) {
                // Progress is clamped to 0..100. With resetProgress the seed always applies, so -5
                // gives 0. Otherwise it applies only when larger, so status 40 with seed 25 stays
                // 40, and seed 150 gives 100.
                task.status = progressSeed.coerceIn(0, 100)
            } else if (progressSeed > task.status) {
                task.status = progressSeed.coerceIn(0, 100)
            }
            // Persists the reset bean, then runs the queue now that the task is WAITING again.
            update(eraserBean)
            autoRunTask()
            LoggerProvider.logger().info("MultiTaskRepository") {
                "transferEraserTaskToBackground taskId=$taskId aigcMsgId=$aigcMsgId downloadPath=$downloadPath " +
                    "maskImageCount=${maskImagePaths?.size ?: 0} progressSeed=$progressSeed taskProgress=${task.status}"
            }
        }
    }

    /**
     * Writes with the DAO's insert directly in the caller's coroutine, without the queue check
     * that insert applies; a null bean writes nothing.
     */
    internal suspend fun updateTaskEntity(taskBean: MultiTaskInfo?) {
        taskBean?.also {
            taskDao.insert(
                MultiTaskDependencies.toEntity(it)
            )
        }
    }
    // endregion

    companion object {
        /**
         * Offline people-removal tasks are not posted: they would only be blocked when the queue
         * runs them (see isOfflinePeopleRemoval).
         */
        fun shouldSkipTask(taskBean: MultiTaskInfo?): Boolean =
            taskBean is EraserTaskBean && taskBean.requestParams?.tab == EraserVideoRemoveTab.People
    }
}
