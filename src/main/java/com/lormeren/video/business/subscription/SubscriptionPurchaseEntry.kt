/*
 * A plain enum of three purchase entry points with no attached data.
 */
package com.lormeren.video.business.subscription

/** 描述购买触发入口。 */
enum class SubscriptionPurchaseEntry {
    MEMBER,
    CREDIT,
    FUNCTION_LIMIT
}
