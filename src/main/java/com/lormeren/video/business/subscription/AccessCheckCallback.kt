/*
 * Receives a successful feature access check and hands the data, continuation, refresh flag and
 * dismiss callback to CheckAccessAction, run on the main thread.
 */
package com.lormeren.video.business.subscription

import billing.model.BillingReadyChecker

/** 功能访问校验成功：切到主线程处理结果 */
class AccessCheckCallback(
    private val onDismiss: () -> Unit,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    private val forceRefresh: Boolean
) : (BillingReadyChecker) -> Unit {
    override fun invoke(data: BillingReadyChecker) {
        runOnMainThread(
            CheckAccessAction(data, continuation, forceRefresh, onDismiss)
        )
    }
}
