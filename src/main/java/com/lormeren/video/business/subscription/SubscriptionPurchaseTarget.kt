/*
 * A plain enum of five purchase destinations with no attached data.
 */
package com.lormeren.video.business.subscription

/** 描述购买展示目标。 */
enum class SubscriptionPurchaseTarget {
    SUBSCRIPTION_PAGE,
    SUBSCRIPTION_MANAGEMENT_PAGE,
    CREDIT_H5,
    CREDIT_HALF_WINDOW,
    FUSED_MEMBER_PAGE
}
