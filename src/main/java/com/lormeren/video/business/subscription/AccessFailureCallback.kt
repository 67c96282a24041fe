/*
 * Handles a failed balance lookup on the main thread. An offline error (no network or code 30404)
 * resumes through NetworkErrorResumeAction, and any other error opens the credit purchase flow
 * with the earlier access decision.
 */
package com.lormeren.video.business.subscription

import billing.model.ErrorData2

/** 余额查询失败：离线时走网络错误处理，否则弹付费弹窗 */
class AccessFailureCallback(
    private val accessResult: FunctionAccessDecision,
    private val onDismiss: (() -> Unit)?,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    private val forceRefresh: Boolean
) : (ErrorData2) -> Unit {
    override fun invoke(error: ErrorData2) {
        val offline = isOfflineError(error)
        if (offline) {
            runOnMainThread(NetworkErrorResumeAction(continuation))
        } else {
            runOnMainThread(ActiveCreditPurchaseAction(accessResult, onDismiss, continuation, forceRefresh))
        }
    }
}
