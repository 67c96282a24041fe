package com.lormeren.video.business.editor.tab.enhance

import cylaro.EnhanceKeys
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.editor.VideoStudioStateHolder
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
 * State of the studio's AI enhance tab: the selected type (kept in the enhance settings) and one
 * enhance task at a time, posted to the multi-task queue; its result goes into the studio's
 * enhance history and timeline.
 */
class EnhancePageStateHolder(
    private val enhanceSettingRepository: EnhanceSettingRepository,
    private val processRepository: MultiTaskRepository,
    private val billingRepository: BillingRepository,
) : BasicStateHolder() {

    private val _selectedType = MutableStateFlow<EnhanceType?>(EnhanceType.UltraHD)
    val selectedType: StateFlow<EnhanceType?> = _selectedType
    private val _enhanceState = MutableStateFlow<EnhanceUiState>(EnhanceUiState.Idle)
    val enhanceState: StateFlow<EnhanceUiState> = _enhanceState
    private var enhanceJob: Job? = null

    fun cancelEnhance(studioStateHolder: VideoStudioStateHolder? = null) {
        enhanceJob?.cancel()
        enhanceJob = null
        studioStateHolder?.setEnhanceProgress(null)
        studioStateHolder?.setEnhanceTaskRunning(false)
        _enhanceState.value = EnhanceUiState.Idle
    }

    /** Back to Idle (not Failure), with an optional "cancelled" toast. */
    private suspend fun cancelToIdle(studioStateHolder: VideoStudioStateHolder, withToast: Boolean) {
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

    fun resetSelectedTypeToDefault() {
        setSelectedType(EnhanceType.UltraHD)
    }

    fun setSelectedType(type: EnhanceType) {
        _selectedType.value = type
        enhanceSettingRepository.enhanceType = type
    }

    fun syncSelectedTypeFromHistory(type: EnhanceType?) {
        type ?: return
        _selectedType.value = type
        enhanceSettingRepository.enhanceType = type
    }

    fun enhance(studioStateHolder: VideoStudioStateHolder) {
        // One enhance job at a time: a second tap while processing is ignored.
        if (_enhanceState.value == EnhanceUiState.Processing) return
        val selectedType = _selectedType.value ?: run {
            logger().info(TAG) { noSelectedTypeMessage() }
            return
        }
        val editController = studioStateHolder.enhanceEditController
        // A result of the same type already in the history is applied again without a new task.
        val existingItem = editController.actionStack
            .moveToAction { !it.isOriginal && it.enhanceType == selectedType }
        if (existingItem != null) {
            editController.publishItem(existingItem)
            editController.applyItem(existingItem)
            logger().info(TAG) { applyReservedMessage(selectedType) }
            _enhanceState.value = EnhanceUiState.Success
            return
        }
        enhanceJob?.cancel()
        studioStateHolder.setEnhanceTaskRunning(true)
        studioStateHolder.setEnhanceProgress(0f)
        _enhanceState.value = EnhanceUiState.Processing
        enhanceJob = viewModelScope.launch(Dispatchers.Default) {
            try {
                val sourcePath = studioStateHolder.getEnhanceSourcePathOrNull()?.takeIf { it.isNotEmpty() } ?: run {
                    logger().info(TAG) { noSourcePathMessage() }
                    cancelToIdle(studioStateHolder, withToast = true)
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    studioStateHolder.setEnhanceOriginalPath(sourcePath)
                    editController.addOriginal(sourcePath)
                }

                if (!NetworkUtil.isNetworkEnable(AppContextHolder.context())) {
                    logger().info(TAG) { noNetworkMessage() }
                    setFailure(studioStateHolder)
                    return@launch
                }
                val vipState = billingRepository.subscriberStatus.first()
                val key = selectedType.enhanceVersionKey(false)
                val baseEnhanceKey = EnhanceKeys.enhanceKey(selectedType, isVideo = true, isMVer = false)
                var billPrefer: Boolean? = null
                var cloudUsage: CloudFunctionUsage? = null
                val sub = readSubscriptionUsage(key, baseEnhanceKey, sourcePath)
                val checkAccess = requestFunctionAccess(
                    functionCode = sub.function.functionCode,
                    forceRefresh = vipState,
                    onDismiss = { studioStateHolder.showEnhanceSubscriptionDialog.postValue(true) },
                    quota = sub.count,
                    pricingUnit = sub.pricingUnit,
                    amountMultiplier = sub.function.durationUnit,
                    consumeAmount = 1,
                    callback = { useCloud -> billPrefer = useCloud },
                    analyticsCallback = { cloudUsage = it },
                )
                // Denied access (e.g. the subscription page opened) goes back to Idle.
                if (!checkAccess) {
                    cancelToIdle(studioStateHolder, withToast = false)
                    return@launch
                }
                val processSourcePath = FileUtil.checkMediaFile(sourcePath)
                val requestedOutputPath = PathUtils.getVideoCachePath("_enhance")
                val enhanceTask = EnhanceTaskBean(
                    processSourcePath,
                    selectedType,
                    null,
                    requestedOutputPath,
                    MediaType.VIDEO,
                )
                enhanceTask.taskExtra.setFunction(sub.function)
                enhanceTask.mediaMsg?.duration = sub.videoDurationMs
                enhanceTask.taskExtra.usePrefer = billPrefer
                enhanceTask.taskExtra.cloudUsage = cloudUsage
                // Only non-VIP users use up their free quota.
                if (!vipState) {
                    enhanceTask.taskExtra.consumeQuota()
                }
                val task = processRepository.postEnhanceTask(this, enhanceTask)
                val result = task.progress
                    .onEach { value ->
                        when (value) {
                            is MultiTaskResult.Queued -> withContext(Dispatchers.Main) {
                                studioStateHolder.setEnhanceProgress(0f)
                            }
                            is MultiTaskResult.Progress -> withContext(Dispatchers.Main) {
                                // Percent 0-100 becomes 0f-1f.
                                studioStateHolder.setEnhanceProgress(value.percent / 100f)
                            }
                            is MultiTaskResult.Downloaded -> logger().info(TAG) { uploadedMessage() }
                            else -> Unit
                        }
                    }
                    .filterIsInstance<MultiTaskResult.Finished>()
                    .first()

                when (result) {
                    is MultiTaskResult.Success -> {
                        val outputPath = result.resolvedLocalPath?.takeIf { FileUtil.exists(it) } ?: requestedOutputPath
                        if (!FileUtil.exists(outputPath)) {
                            setFailure(studioStateHolder)
                            return@launch
                        }
                        val item = EnhanceHistoryItem(outputPath, selectedType, false)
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
                enhanceJob = null
            } catch (e: CancellationException) {
                // cancelEnhance has already reset the state.
                throw e
            } catch (e: Exception) {
                logger().logWithStackTrace(TAG, "enhance error", e)
                setFailure(studioStateHolder)
            }
        }
    }

    private suspend fun setFailure(studioStateHolder: VideoStudioStateHolder) {
        withContext(Dispatchers.Main) {
            studioStateHolder.setEnhanceProgress(null)
            studioStateHolder.setEnhanceTaskRunning(false)
            _enhanceState.value = EnhanceUiState.Failure
        }
        enhanceJob = null
    }

    companion object {
        private const val TAG = "EnhancePageStateHolder"

        @JvmStatic
        fun noSelectedTypeMessage(): String = "enhance: no selected enhance type"

        @JvmStatic
        fun noSourcePathMessage(): String = "enhance: source path null, soft-cancel back to Idle"

        @JvmStatic
        fun applyReservedMessage(type: EnhanceType): String = "enhance: apply reserved stack item type=$type"

        @JvmStatic
        fun noNetworkMessage(): String = "enhance: no network"

        @JvmStatic
        fun uploadedMessage(): String = "enhance: uploaded"
    }
}
