/*
 * Turns the member page's PayCallback events into one paySuccess signal for the caller and keeps
 * BillingRepository's payment-in-progress flag in step. Pay start and pay confirmation set the
 * flag, and pay results record success. The first of onDialogClosed or onBackPressed settles the
 * flag, resets MtsubEntry's click throttle and delivers the result once the activity is started.
 * The repository is looked up from Koin's global context, and each step that needs it is skipped
 * if the lookup throws.
 */
package com.lormeren.video.business.subscription

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import billing.model.CallbackResult
import billing.model.ProductListData
import com.lormeren.video.business.web.WebViewActivity
import com.lormeren.video.data.repository.billing.BillingRepository
import com.renvozo.library.mtsubxml.PayCallback
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * 会员页回调适配：把 SDK 的回调转成调用方期望的 (paySuccess) -> Unit 信号，
 * 并更新 [BillingRepository] 的付款中标志。
 */
internal class MemberPageCallback(
    /**
     * true  = 关闭时若未付款成功则清除「付款中」标志；
     * false = 关闭时保留「付款中」标志。
     */
    private val fromSubscriptionPage: Boolean, private val callback: ((Boolean) -> Unit)?,
    private val activity: FragmentActivity
) : PayCallback {
    private var paySuccess = false
    /**
     * Guards notifyClosed so that a back press followed by a dialog close reports only once.
     */
    private var dispatched = false

    override fun onPayStart() {
        runCatching { GlobalContext.get().get<BillingRepository>() }.getOrNull()?.setPaymentInProgress(true)
    }

    override fun onPrivacyPolicyClick(activity: Activity, index: Int) {
        WebViewActivity.Starter.start(activity, "https://lormeren.com/tools/legal/privacy-policy/")
    }

    override fun onInstagramClick(activity: Activity) {
        WebViewActivity.Starter.start(activity, "https://www.instagram.com/airvidapp?igsh=MXAyemM4aTlsb3Q2OA==")
    }

    private fun notifyClosed() {
        // Example: fromSubscriptionPage = true with no success gives setPaymentInProgress(false).
        // fromSubscriptionPage = false keeps it true whatever the outcome.
        if (dispatched) return
        dispatched = true
        // 付款成功或非会员页入口时保留「付款中」标志，否则清除
        runCatching { GlobalContext.get().get<BillingRepository>() }.getOrNull()
            ?.setPaymentInProgress(paySuccess || !fromSubscriptionPage)
        // 重置购买点击时间
        MtsubEntry.lastPurchaseClickTime = 0L
        val cb = callback ?: return
        // The callback waits for STARTED in the activity's lifecycle scope, so it is not invoked
        // while the activity is in the background.
        activity.lifecycleScope.launch {
            activity.lifecycle.withStarted {
                cb(paySuccess)
            }
        }
    }

    override fun onDialogClosed() = notifyClosed()
    override fun onBackPressed() = notifyClosed()
    override fun onTermsOfServiceClick(activity: Activity) = WebViewActivity.Starter.start(activity, "https://lormeren.com/tools/legal/terms-of-service")
    override fun onPrivacyClick(activity: Activity) = WebViewActivity.Starter.start(activity, "https://lormeren.com/tools/legal/privacy-policy/")
    /**
     * A later result overwrites an earlier one, so a failure after a success reports false.
     */
    override fun onPayResult(payResult: CallbackResult, data: ProductListData.ListData) {
        paySuccess = payResult.isSuccess
    }

    /**
     * Confirmation counts as success even with no onPayResult. It sets the flag again so that it
     * stays set through the close.
     */
    override fun onPayConfirmed() {
        paySuccess = true
        runCatching { GlobalContext.get().get<BillingRepository>() }.getOrNull()?.setPaymentInProgress(true)
    }
}
