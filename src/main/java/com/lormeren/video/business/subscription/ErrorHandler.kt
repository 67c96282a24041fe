/*
 * Computes isOfflineError for the billing error and passes it, with the continuation, notify flag
 * and dismiss callback, to a PurchaseResultAction run on the main thread.
 */
package com.lormeren.video.business.subscription

import billing.model.ErrorData2
import kotlinx.coroutines.CancellableContinuation

class ErrorHandler(
    val onDismiss: () -> Unit,
    val scope: CancellableContinuation<Boolean>,
    val notifyUser: Boolean,
) : (ErrorData2) -> Unit {
    override fun invoke(error: ErrorData2) {
        val offline = isOfflineError(error)
        runOnMainThread(
            PurchaseResultAction(
                offline,
                scope,
                notifyUser,
                onDismiss
            )
        )
    }
}
