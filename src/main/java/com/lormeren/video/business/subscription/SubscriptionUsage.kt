package com.lormeren.video.business.subscription

/**
 * @property count Number of units.
 * @property pricingUnit The unit by which the function is priced.
 * @property videoDurationMs Duration of the video in milliseconds.
 * @property function The function being used.
 */
data class SubscriptionUsage(
    val count: Int,
    val pricingUnit: SubscriptionPricingUnit,
    val videoDurationMs: Long,
    val function: SubscriptionFunction
)
