/*
 * Shows a short toast that reports a credit purchase as succeeded or failed, chosen by the
 * constructor flag. It takes its strings from the context held by AppContextHolder, so callers
 * pass no context.
 */
package com.lormeren.video.business.subscription

import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.utils.toastShort

/**
 * Implements () -> Unit, so it can be passed wherever a no-argument callback is expected.
 */
internal class ShortToastAction(
    private val showSuccess: Boolean
) : () -> Unit {
    override fun invoke() {
        val context = AppContextHolder.getContext()
        val message = if (showSuccess) {
            context.getString(R.string.credit_purchase_success_catalyst)
        } else {
            context.getString(R.string.credit_purchase_failed_catalyst)
        }
        message.toastShort()
    }
}
