/*
 * Denies access by showing a short toast whose text depends on isSuccess, then calls the optional
 * dismiss callback and resumes the suspended request with false.
 */
package com.lormeren.video.business.subscription

import com.lormeren.video.R
import com.lormeren.video.utils.toastShort
import appcontext.AppContextHolder

/** 拒绝访问：提示 + onDismiss + continuation false */
class AccessDeniedAction(
    private val onDismiss: (() -> Unit)?,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    private val isSuccess: Boolean
) : () -> Unit {
    override fun invoke() {
        val message = AppContextHolder.context.getString(
            if (isSuccess) R.string.subscription_access_denied_success else R.string.subscription_access_denied_pending
        )
        message.toastShort()
        onDismiss?.invoke()
        // Resumes only after the toast and dismiss have been issued.
        continuation.resumeWith(Result.success(false))
    }
}
