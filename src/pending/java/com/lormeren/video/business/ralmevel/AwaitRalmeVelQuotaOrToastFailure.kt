package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.subscription.SubscriptionAccessHelper

/**
 * 调用订阅权限校验，返回校验结果。
 */
class AwaitRalmeVelQuotaOrToastFailure {
    /**
     * The Boolean comes back from SubscriptionAccessHelper unchanged. skipQuotaCheck is passed as
     * its skipQuota.
     */
    suspend operator fun invoke(
        feature: String,
        skipQuotaCheck: Boolean,
        onReachLimit: () -> Unit
    ): Boolean {
        return SubscriptionAccessHelper.requestFunctionAccess(
            feature = feature,
            skipQuota = skipQuotaCheck,
            onReachLimit = onReachLimit
        )
    }
}
