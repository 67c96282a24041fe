/*
 * Turns each multitask result into holder loading state and forwards a Unit downstream for every
 * value, including null or unmatched ones. Queued sets Progressing, Success records the output
 * path and sets Success, and Failure stores the exception and sets Failure. Each when block tests
 * one subtype, so at most one branch acts per value.
 */
package com.lormeren.video.business.enhance.video

import logging.LoggerProvider
import app.viewmodel.viewModelScope
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.EnhanceState
import com.lormeren.video.project.multitasking.MultiTaskResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * 将多任务进度事件映射为 holder 的加载状态，处理后向下游发出 Unit。
 */
internal class ProgressMapCollector(
    private val downstream: FlowCollector<Unit>,
    private val holder: VideoEnhanceStateHolder,
    private val path: String,
) : FlowCollector<MultiTaskResult?> {
    override suspend fun emit(value: MultiTaskResult?) {
        when (value) {
            is MultiTaskResult.Queued -> {
                LoggerProvider.logger.debug(subTag = "AIGC_ENHANCE", message = LogStartMessage)
                holder.loadingProgressState.value = EnhanceState.Progressing
            }

            else -> {}
        }
        when (value) {
            is MultiTaskResult.Success -> {
                LoggerProvider.logger.debug(subTag = "AIGC_ENHANCE") {
                    "StateHolder Success -> enhanceVideoPath=$path, loadingProgressState=Success"
                }
                // The path is assigned in a coroutine dispatched to Main, so it can land after
                // loadingProgressState is already Success. Observers may briefly see the old
                // enhanceVideoPath.
                holder.viewModelScope.launch(Dispatchers.Main) {
                    holder.enhanceVideoPath = path
                }
                holder.loadingProgressState.value = EnhanceState.Success
            }

            else -> {}
        }
        when (value) {
            is MultiTaskResult.Failure -> {
                LoggerProvider.logger.debug(subTag = "AIGC_ENHANCE", message = LogFailureMessage)
                // The exception is stored before the state change, so it is already set when
                // Failure is published.
                holder._lastEnhanceFailure.value = value.exception
                holder.loadingProgressState.value = EnhanceState.Failure
                LoggerProvider.logger.info(subTag = "VideoEnhance") {
                    "enhance MultiTaskProgress.Failure:${value.exception.message}"
                }
            }

            else -> {}
        }
        downstream.emit(value = Unit)
    }
}
