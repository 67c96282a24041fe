package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.subscription.requestFunctionAccess

/**
 * 调用订阅权限校验，返回校验结果。
 */
class AwaitRalmeVelQuotaOrToastFailure {
    /**
     * The Boolean comes back from requestFunctionAccess unchanged. skipQuotaCheck is passed as
     * its forceRefresh.
     */
    suspend operator fun invoke(
        feature: String,
        skipQuotaCheck: Boolean,
        onReachLimit: () -> Unit
    ): Boolean {
        return requestFunctionAccess(
            functionCode = feature,
            forceRefresh = skipQuotaCheck,
            onDismiss = onReachLimit
        )
    }
}
