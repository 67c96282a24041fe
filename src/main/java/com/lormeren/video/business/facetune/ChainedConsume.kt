/*
 * Runs one of two no-argument actions chosen by mode. Mode 0 treats arg as an optional callback
 * and invokes it. Any other mode treats arg as an optional Boolean and shows a long toast failure
 * message, using the refund wording only when that Boolean is true.
 */
package com.lormeren.video.business.facetune

import appcontext.AppContextHolder
import com.lormeren.video.business.subscription.TaskFailurePrompt
import com.lormeren.video.utils.toastLong

class ChainedConsume(
    val arg: Any?,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> invokeCallback(arg as Function0<*>?)
            else -> toastFailure(arg as Boolean?)
        }
    }

    private fun invokeCallback(callback: Function0<*>?) {
        callback?.invoke()
    }

    private fun toastFailure(booleanValue: Boolean?) {
        // Null and false both select the generic failure prompt.
        val prompt = if (booleanValue == true) {
            TaskFailurePrompt.CREDITS_REFUNDED
        } else {
            TaskFailurePrompt.GENERIC_FAILURE
        }
        // string resource ids of the failure messages
        val messageRes = when (prompt) {
            TaskFailurePrompt.GENERIC_FAILURE -> 2131888128
            TaskFailurePrompt.CREDITS_REFUNDED -> 2131888127
        }
        val message = AppContextHolder.getContext().getString(messageRes)
        message.toastLong()
    }
}
