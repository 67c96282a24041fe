/*
 * Ignores its string argument and asks MTSub to consume one use of the "classic_eraser" function
 * for the stored user, passing the outcome back through FunctionConsumeCallback.
 */
package com.lormeren.video.business.subscription

import com.renvozo.library.mtsub.MTSub

class ClassicEraserConsumeAction(
    private val userId: String,
    private val onSuccess: AccessCheckCallback,
    private val onError: AccessErrorCallback
) : (String) -> Unit {
    override fun invoke(venderProductId: String) {
        MTSub.functionUserConsume(
            7329803307051000000L,
            "classic_eraser",
            1,
            userId,
            FunctionConsumeCallback(onSuccess, onError)
        )
    }
}
