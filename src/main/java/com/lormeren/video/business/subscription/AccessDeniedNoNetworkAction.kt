/*
 * Ends an access request with false and a server connection error toast, but only while the
 * continuation is still active, so a cancelled or finished request gets no toast.
 */
package com.lormeren.video.business.subscription

import com.lormeren.video.R
import com.lormeren.video.utils.toastShort
import appcontext.AppContextHolder

/** 拒绝访问：提示连接错误，恢复协程返回 false */
class AccessDeniedNoNetworkAction(
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (continuation.isActive) {
            AppContextHolder.context.getString(R.string.server_connect_error).toastShort()
            continuation.resumeWith(Result.success(false))
        }
    }
}
