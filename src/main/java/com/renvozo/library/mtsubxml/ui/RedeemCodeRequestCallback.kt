/*
 * Handles the result of a redeem code request for the redeem activity. On error, a logged-out user
 * whose error code is in the retry list is sent to login. Any other error shows a toast and is
 * passed to the shared callback. On success, the event is tracked with the redeemed days, and a
 * non-cancelable dialog is shown whose button finishes the activity.
 */
package com.renvozo.library.mtsubxml.ui

import app.account2.AccountUtils
import app.analytics.SubStatistics
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.widget.BaseDialog
import billing.model.ErrorData2
import billing.model.UseRedeemCodeData
import app.pricing.RedeemCodeConstants
import java.lang.ref.WeakReference

/**
 * 兑换码请求 API 的回调
 * 请求成功，统计数据上报，弹窗提示兑换成功
 * 请求失败，未登录且错误码需要登录时拉起登录，否则弹窗显示失败原因
 */
class RedeemCodeRequestCallback(val activity: VipSubRedeemCodeActivity) :
    RequestCallback<UseRedeemCodeData> {

    /**
     * Login callback subclass passed to launchLogin; it declares no members of its own.
     */
    class RedeemRetryAction : AccountUtils.LoginCallback()

    override fun onError(error: ErrorData2) {
        val isLogin = AccountUtils.isLoggedIn()
        if (!isLogin && RedeemCodeConstants.retryErrorCodes.contains(error.errorCode)) {
            AccountUtils.launchLogin(
                VipSubRedeemCodeActivity.themeRes,
                activity,
                RedeemRetryAction()
            )
            return
        }
        /**
         * A null or blank server message falls back to the generic redeem error text.
         */
        val message = error.message?.takeIf { it.isNotBlank() }
            ?: activity.getString(R.string.mtsub_vip_subscribe_redeem_error)
        VipSubToastDialog(VipSubRedeemCodeActivity.themeRes, message).showInActivity(activity)
        VipSubRedeemCodeActivity.callback?.onPayError(error)
    }

    override fun onCancel() {

    }

    override fun onSuccess(request: UseRedeemCodeData) {
        // An activity id that is already set is kept; only an empty one is filled from the
        // response.
        if (VipSubRedeemCodeActivity.activityId.isEmpty()) {
            VipSubRedeemCodeActivity.activityId = request.activityId.orEmpty()
        }
        // 兑换成功
        with(SubStatistics) {
            // The days value divides the duration by 86,400,000, the milliseconds in a day, so
            // 604,800,000 reports 7.
            trackEvent(
                "vip_exchange_success",
                activityId = VipSubRedeemCodeActivity.activityId,
                customParams = hashMapOf(
                    "days" to "${request.redeemDuration / (60 * 60 * 24 * 1000)}"
                )
            )
        }
        val builder = BaseDialog.BaseDialogBuilder(WeakReference(activity))
        builder.cancelable = false
        builder.message = activity.getString(R.string.mtsub_vip_subscribe_redeem_success)
        builder.image = VipSubRedeemCodeActivity.successImage
        builder.setButton(
            R.string.mtsub_vip_general_confirm,
            FinishActivityClickListener(activity)
        )
        builder.build(VipSubRedeemCodeActivity.themeRes).show()
        VipSubRedeemCodeActivity.callback?.onPayStart()
    }
}
