package com.lormeren.video.business.subscription

import com.lormeren.video.analytics.CloudFunctionUsage

/** 订阅任务额度快照。 */
data class SubscriptionTaskQuote(
    val creditsWereUsed: Boolean?,
    val cloudFunctionUsage: CloudFunctionUsage?,
    val function: SubscriptionFunction?,
)
