/*
 * Reports a payment result to a RequestCallback through VipSubApiHelper.runOnMainThread and clears
 * VipSubApiHelper.lastOrderRequestTime on both success and failure.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.PayResultListener
import com.renvozo.library.mtsub.MTSub

/**
 *
 * 订阅结果回调
 *
 */
internal class SubscriptionResultCallback(
    private val callback: RequestCallback<PayResultListener>
) : MTSub.ApiCallback<Any> {

    override fun isHandled(): Boolean = false

    override fun onCallback(section: Any) {
        val payResult = section as PayResultListener
        VipSubApiHelper.runOnMainThread(true, {
            callback.onComplete()
        })
        // onComplete is always posted first. Status 1 then adds onSuccess and an unfinished
        // payment adds onCancel, while a finished payment with any other status gets only
        // onComplete.
        if (payResult.status == 1) {
            //支付成功
            VipSubApiHelper.runOnMainThread(true, {
                callback.onSuccess(payResult)
            })
        } else if (!payResult.isPayFinish) {
            VipSubApiHelper.runOnMainThread(true, {
                callback.onCancel()
            })
        }
        VipSubApiHelper.lastOrderRequestTime = 0
    }

    override fun onFailed2(error: ErrorData2) {
        VipSubApiHelper.runOnMainThread(true, {
            callback.onComplete()
        })
        VipSubApiHelper.runOnMainThread(true, {
            callback.onError(error)
        })
        VipSubApiHelper.lastOrderRequestTime = 0
    }
}
