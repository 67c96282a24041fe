package com.lormeren.video.business.subscription

/**
 * Result of a function access check.
 */
sealed class FunctionAccessResult {
    object Allow : FunctionAccessResult()

    /**
     * Skip and NeedWait carry a reason; Allow is one shared instance.
     */
    data class Skip(val reason: String) : FunctionAccessResult()

    data class NeedWait(val reason: String) : FunctionAccessResult()
}
