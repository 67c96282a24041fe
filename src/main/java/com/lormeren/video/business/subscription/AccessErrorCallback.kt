/*
 * Receives a failed access check and hands the error, continuation, refresh flag and dismiss
 * callback to CheckNetworkAction on the main thread.
 */
package com.lormeren.video.business.subscription

import billing.model.ErrorData2

/** 功能访问校验失败：切到主线程处理错误 */
class AccessErrorCallback(
    private val onDismiss: () -> Unit,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    private val forceRefresh: Boolean
) : (ErrorData2) -> Unit {
    override fun invoke(error: ErrorData2) {
        runOnMainThread(
            CheckNetworkAction(error, continuation, forceRefresh, onDismiss)
        )
    }
}
