package com.renvozo.iab.googlepay.event

import billing2.BillingParams

/**
 * Result of one Play billing launch, posted on the EventBus. billingResponseCode 1 is success;
 * payActionState tells the step that ended it.
 */
class MtLaunchBillingResultEvent(
    @JvmField val payActionState: Int,
    @JvmField val billingResponseCode: Int,
    @JvmField val googleBillingParams: BillingParams,
    @JvmField val googleSingedData: String,
    errorMsg: String?,
) {
    @JvmField
    val errorMsg: String = errorMsg.orEmpty()

    override fun toString(): String =
        "MtLaunchBillingResultEvent(payActionState=$payActionState, billingResponseCode=$billingResponseCode, errorMsg=$errorMsg)"
}
