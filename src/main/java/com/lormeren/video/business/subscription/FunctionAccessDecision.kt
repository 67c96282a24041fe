/*
 * Pairs an access mode with a credit count and two flags, defaulting to zero or false.
 */
package com.lormeren.video.business.subscription

data class FunctionAccessDecision(
    val mode: FunctionAccessMode,
    val requiredCredits: Long = 0,
    val isLastFreeUse: Boolean = false,
    val isComplimentary: Boolean = false
)
