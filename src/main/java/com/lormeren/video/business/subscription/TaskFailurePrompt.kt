/*
 * Separates a generic failure prompt from one saying credits were refunded.
 */
package com.lormeren.video.business.subscription

enum class TaskFailurePrompt {
    GENERIC_FAILURE,
    CREDITS_REFUNDED
}
