/*
 * Runs the video enhancement page: it holds the chosen enhancement type and a UI state that moves
 * between Idle, Processing, Success and Failure. enhance() first tries to reuse a matching entry
 * already on the studio's edit action stack. Otherwise it launches one background job that
 * resolves the source path, checks the network and subscription access, posts an enhance task to
 * the multitask repository and follows its progress flow until a finished result arrives. Each
 * exit from that job resets the studio's progress and running flags on the main dispatcher and
 * clears enhanceJob, and cancelEnhance stops the job from outside.
 */
package com.lormeren.video.business.ralmevel

import cylaro.EnhanceKeys
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.business.editor.tab.enhance.EnhanceUiState
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.readSubscriptionUsage
import com.lormeren.video.business.subscription.requestFunctionAccess
import com.lormeren.video.business.subscription.enhanceVersionKey
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.NetworkUtil
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.resString
import com.lormeren.video.utils.toastTopShort
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import app.log.logWithStackTrace
import logging.logger

/**
 * The settings repository persists the selected type, the multitask repository runs the
 * enhancement, and the billing repository supplies subscriber status. viewModelScope comes from
 * the BasicStateHolder base, so the launched job is tied to this holder's lifetime.
 */
class RalmeVelEnhancePageStateHolder(
    private val enhanceSettingRepository: EnhanceSettingRepository,
    private val multiTaskRepository: MultiTaskRepository,
    private val billingRepository: BillingRepository,
) : BasicStateHolder() {

    /**
     * Starts at UltraHD. The type is nullable, and enhance() logs and returns without doing
     * anything when it is null.
     */
    private val _selectedType = MutableStateFlow<EnhanceType?>(EnhanceType.UltraHD)
    val selectedType: StateFlow<EnhanceType?> = _selectedType
    /**
     * Processing also works as a re-entry guard, so enhance() ignores calls while a job is
     * running.
     */
    private val _enhanceState = MutableStateFlow<EnhanceUiState>(EnhanceUiState.Idle)
    val enhanceState: StateFlow<EnhanceUiState> = _enhanceState
    /**
     * The single in-flight enhancement coroutine, or null when none is running; every terminal
     * branch of the job sets it back to null.
     */
    private var enhanceJob: Job? = null

    /**
     * Cancels and resets synchronously on the caller's thread. Without a studio holder, only this
     * holder's state returns to Idle. The cancelled job rethrows CancellationException, so it does
     * not overwrite this Idle with Failure.
     */
    fun cancelEnhance(studioStateHolder: RalmeVelEditStudioStateHolder? = null) {
        enhanceJob?.cancel()
        enhanceJob = null
        studioStateHolder?.setEnhanceProgress(null)
        studioStateHolder?.setEnhanceTaskRunning(false)
        _enhanceState.value = EnhanceUiState.Idle
    }

    private suspend fun cancelToIdle(
        studioStateHolder: RalmeVelEditStudioStateHolder,
        withToast: Boolean,
    ) {
        // The job runs on Dispatchers.Default, so studio and UI updates are moved to Main. The job
        // reference is cleared only after that switch returns.
        withContext(Dispatchers.Main) {
            studioStateHolder.setEnhanceProgress(null)
            studioStateHolder.setEnhanceTaskRunning(false)
            _enhanceState.value = EnhanceUiState.Idle
            if (withToast) {
                R.string.id_common_cancel_success.resString().toastTopShort()
            }
        }
        enhanceJob = null
    }

    /**
     * Goes through setSelectedType, so the default UltraHD is also written to the settings
     * repository.
     */
    fun resetSelectedTypeToDefault() {
        setSelectedType(EnhanceType.UltraHD)
    }

    /**
     * 更新当前选中的 EnhanceType，并同步写入持久层。
     */
    fun setSelectedType(type: EnhanceType) {
        _selectedType.value = type
        enhanceSettingRepository.enhanceType = type
    }

    /**
     * 用历史记录中的 EnhanceType 同步当前选择，并同步写入持久层。
     */
    fun syncSelectedTypeFromHistory(type: EnhanceType) {
        // Has the same effect as setSelectedType: both the flow and the persisted setting change.
        _selectedType.value = type
        enhanceSettingRepository.enhanceType = type
    }

    /**
     * For example, with UltraHD selected and an UltraHD history item already on the stack, that
     * item becomes current and is applied, and the state jumps to Success with no network or
     * billing work. Only when no such item exists does the background job start.
     */
    fun enhance(studioStateHolder: RalmeVelEditStudioStateHolder) {
        if (_enhanceState.value == EnhanceUiState.Processing) return
        val selectedType = _selectedType.value ?: run {
            logger().info(TAG) { "enhance: no selected enhance type" }
            return
        }
        val editController = studioStateHolder.enhanceEditController
        // The predicate allows only EnhanceHistoryItem matches, so the nullable cast either yields
        // the found item or null, meaning nothing can be reused.
        val existingItem = editController.actionStack
            .moveToAction { it is EnhanceHistoryItem && it.enhanceType == selectedType } as EnhanceHistoryItem?
        if (existingItem != null) {
            editController.setCurrentItem(existingItem)
            editController.applyItem(existingItem)
            logger().info(TAG) { "enhance: apply reserved stack item type=$selectedType" }
            _enhanceState.value = EnhanceUiState.Success
        } else {
            // Any leftover job is cancelled before its reference is replaced, so only one task
            // runs at a time.
            enhanceJob?.cancel()
            // 标记 enhance 子任务活跃；在 cancelToIdle / setFailure / 成功分支中复位。
            studioStateHolder.setEnhanceTaskRunning(true)
            // The progress bar shows 0 and the state is Processing before the coroutine starts, so
            // a second tap is rejected immediately.
            studioStateHolder.setEnhanceProgress(0f)
            _enhanceState.value = EnhanceUiState.Processing
            enhanceJob = viewModelScope.launch(Dispatchers.Default) {
                try {
                    // A null or empty source path is treated as a soft cancel: Idle with a cancel
                    // toast, not Failure.
                    val ctx = studioStateHolder.getEnhanceSourcePathOrNull()?.takeIf { it.isNotEmpty() } ?: run {
                        logger().info(TAG) { "enhance: source path null, soft-cancel back to Idle" }
                        cancelToIdle(studioStateHolder, withToast = true)
                        return@launch
                    }
                    val sourcePath = ctx
                    studioStateHolder.enhanceOriginalPath = sourcePath
                    // Editing starts on the source path before the network and access checks, so
                    // it has already begun even if those checks end the job.
                    studioStateHolder.enhanceEditController.startEditing(sourcePath)

                    if (!NetworkUtil.isNetworkEnable(AppContextHolder.context())) {
                        logger().info(TAG) { "enhance: no network" }
                        setFailure(studioStateHolder)
                        return@launch
                    }
                    // The first subscriber status is used twice: as forceRefresh for the access
                    // request, and to decide whether quota is consumed below.
                    val vipState = billingRepository.subscriberStatus.first()
                    val key = selectedType.enhanceVersionKey(false)
                    val baseEnhanceKey = EnhanceKeys.enhanceKey(selectedType, isVideo = true, isMVer = false)
                    var billPrefer: Boolean? = null
                    var cloudUsage: CloudFunctionUsage? = null
                    val sub = readSubscriptionUsage(key, baseEnhanceKey, sourcePath)
                    val functionCode = sub.function.functionCode
                    // The callbacks fill billPrefer and cloudUsage, which are later copied onto
                    // the task. onDismiss raises the studio's subscription dialog flag.
                    val checkAccess = requestFunctionAccess(
                            functionCode = functionCode,
                            forceRefresh = vipState,
                            onDismiss = { studioStateHolder.showEnhanceSubscriptionDialog.value = true },
                            quota = sub.count,
                            pricingUnit = sub.pricingUnit,
                            amountMultiplier = sub.function.durationUnit,
                            consumeAmount = 1,
                            callback = { useCloud -> billPrefer = useCloud },
                            analyticsCallback = { cloudUsage = it },
                        )
                    // Denied access returns to Idle without a toast, and it is not reported as
                    // Failure.
                    if (!checkAccess) {
                        withContext(Dispatchers.Main) {
                            studioStateHolder.setEnhanceProgress(null)
                            studioStateHolder.setEnhanceTaskRunning(false)
                            _enhanceState.value = EnhanceUiState.Idle
                        }
                        enhanceJob = null
                        return@launch
                    }
                    // The checked path may differ from the original. The log records both paths
                    // and whether they match, and only the checked path is sent to the task.
                    val processSourcePath = FileUtil.checkMediaFile(sourcePath)
                    logger().info(TAG) {
                        buildString {
                            append("enhance source: type=")
                            append(selectedType)
                            append(", sourcePath=")
                            append(sourcePath)
                            append(", checkedSourcePath=")
                            append(processSourcePath)
                            append(", same=")
                            append(sourcePath == processSourcePath)
                        }
                    }

                    val requestedOutputPath = PathUtils.getVideoCachePath("_ralmevel_enhance")
                    val enhanceTask = EnhanceTaskBean(
                        processSourcePath,
                        selectedType,
                        null,
                        requestedOutputPath,
                        MediaType.VIDEO,
                    )
                    enhanceTask.taskExtra.setFunction(sub.function)
                    // mediaMsg is nullable, so the duration is set only when media info exists.
                    enhanceTask.mediaMsg?.duration = sub.videoDurationMs
                    enhanceTask.taskExtra.usePrefer = billPrefer
                    enhanceTask.taskExtra.cloudUsage = cloudUsage
                    // Non-subscribers consume quota on the task extra before it is posted;
                    // subscribers skip this.
                    if (!vipState) {
                        enhanceTask.taskExtra.consumeQuota()
                    }
                    // Passing the launch scope as this ties the posted task's collection to this
                    // job, so cancelling enhanceJob also stops the progress tracking below.
                    val task = multiTaskRepository.postEnhanceTask(this, enhanceTask)
                    // 跟踪任务进度，直到拿到最终结果
                    val result = task.progress
                        .onEach { value ->
                            when (value) {
                                is MultiTaskResult.Queued -> withContext(Dispatchers.Main) {
                                    studioStateHolder.setEnhanceProgress(0f)
                                }
                                is MultiTaskResult.Progress -> withContext(Dispatchers.Main) {
                                    // The task reports 0–100, and the studio expects 0–1; for
                                    // example, 45 becomes 0.45. first() on Finished ends
                                    // collection at the first terminal result.
                                    studioStateHolder.setEnhanceProgress(value.percent / 100f)
                                }
                                is MultiTaskResult.Downloaded -> logger().info(TAG) { "enhance: uploaded" }
                                is MultiTaskResult.MessageSent -> logger().info(TAG) { "enhance: polling taskId=${value.msgId}" }
                                is MultiTaskResult.UrlReady -> logger().info(TAG) { "enhance: downloading url=${value.url}" }
                                else -> Unit
                            }
                        }
                        .filterIsInstance<MultiTaskResult.Finished>()
                        .first()

                    when (result) {
                        is MultiTaskResult.Success -> {
                            // A resolved local path is used only if that file exists; otherwise
                            // the requested cache path is tried. For example, if resolvedLocalPath
                            // is null, requestedOutputPath is used and then checked below.
                            val outputPath = result.resolvedLocalPath?.takeIf { FileUtil.exists(it) } ?: requestedOutputPath
                            // Success without a file on disk is downgraded to Failure.
                            if (!FileUtil.exists(outputPath)) {
                                logger().info(TAG) { "enhance: success but output missing path=$outputPath" }
                                setFailure(studioStateHolder)
                                return@launch
                            }
                            val item = EnhanceHistoryItem(
                                videoPath = outputPath,
                                enhanceType = selectedType,
                                isOriginal = false,
                            )
                            // Flags are reset and the result is applied on Main before Success is
                            // published, so observers see the new item together with the Success
                            // state.
                            withContext(Dispatchers.Main) {
                                studioStateHolder.setEnhanceProgress(null)
                                studioStateHolder.setEnhanceTaskRunning(false)
                                studioStateHolder.applyEnhanceResult(item)
                                _enhanceState.value = EnhanceUiState.Success
                            }
                        }
                        is MultiTaskResult.Failure -> {
                            logger().info(TAG) { "enhance: failure=${result.exception.message}" }
                            setFailure(studioStateHolder)
                        }
                    }
                    // Runs after the Success branch. setFailure also clears the reference, so this
                    // covers both paths.
                    enhanceJob = null
                } catch (e: CancellationException) {
                    // Cancellation is rethrown rather than treated as a failure, because
                    // cancelEnhance has already moved the state to Idle.
                    throw e
                } catch (e: Exception) {
                    // Any other exception, including from the access request or the task, is
                    // logged with its stack trace and ends in Failure.
                    logger().logWithStackTrace(TAG, "enhance error", e)
                    setFailure(studioStateHolder)
                }
            }
        }
    }

    /**
     * Shared terminal path for no network, missing output, task failure and unexpected errors. It
     * does the same UI reset as cancelToIdle but ends in Failure.
     */
    private suspend fun setFailure(studioStateHolder: RalmeVelEditStudioStateHolder) {
        withContext(Dispatchers.Main) {
            studioStateHolder.setEnhanceProgress(null)
            studioStateHolder.setEnhanceTaskRunning(false)
            _enhanceState.value = EnhanceUiState.Failure
        }
        enhanceJob = null
    }

    companion object {
        /**
         * Log tag for every message in this holder.
         */
        private const val TAG = "RalmeVelEnhancePageSH"
    }

}
