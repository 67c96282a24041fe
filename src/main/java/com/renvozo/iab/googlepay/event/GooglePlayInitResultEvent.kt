package com.renvozo.iab.googlepay.event

import billing2.BillingParams

/** Posted on the EventBus when the billing connection was set up (success) or failed (code, msg). */
class GooglePlayInitResultEvent(
    val success: Boolean,
    val code: Int,
    val msg: String?,
    val billingParams: BillingParams?
)
