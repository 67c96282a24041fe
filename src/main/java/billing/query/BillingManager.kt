/*
 * Wraps a Google Play billing client and exposes the entry points for querying purchase history,
 * current purchases and product details, plus showing in-app messages. Each query first checks
 * readiness, which needs both the volatile `initialized` flag and a live inner client; otherwise
 * it reports error 20 through a main-thread or billing callback wrapper. Requests that need a
 * connection go through `BillingConnection.executeRequest`, which pairs a task with a listener
 * that receives connection failures. `lifecycleListener` shows in-app messages once, on the first
 * activity that starts or resumes. The companion method remaps one decline case before posting the
 * launch result on EventBus.
 */
package billing.query

import android.app.Activity
import android.app.Application
import android.os.Bundle
import billing.BillingConnection
import billing.GooglePlayBilling
import billing.ResultDispatchListener
import billing.SubsQueryTask
import billing.BillingReportingListener
import billing.ProductDetailsQuery
import app.billing.LinkedListCallback
import app.billing.ListCallback
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.PurchaseHistoryRecord
import com.renvozo.iab.googlepay.event.MtLaunchBillingResultEvent
import com.renvozo.iab.googlepay.internal.util.BillingCallback
import com.renvozo.iab.googlepay.internal.util.ConfigTypeToken
import org.greenrobot.eventbus.EventBus
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.iab.googlepay.internal.util.MainThreadCallback
import app.lifecycle.ActivityLifecycleAdapter
import billing2.BillingParams
import app.statistics.StatisticsHelper
import java.util.ArrayList
import java.util.HashMap

/**
 * BillingManager 管理查询
 */
class BillingManager(val application: Application) {

    val billingClient = GooglePlayBilling(application)
    @Volatile
    var initialized = false

    /**
     * True only when `initialized` has been set and the wrapped `GooglePlayBilling` holds a
     * non-null inner client, so either one missing makes every query fail with code 20.
     */
    fun isReady(): Boolean {
        return initialized && this.billingClient.billingClient != null
    }

    /**
     * Merges the caller's local receipts with Play history. ResultDispatchListener routes connection
     * failures to the same listener, so the callback always gets a result or an error.
     */
    fun queryPurchaseHistory(
        callback: ConfigTypeToken,
        skuType: String,
        localReceipts: ArrayList<PurchaseHistoryRecord>
    ) {
        // The merge callback receives Play's history, combines it with `localReceipts` and then
        // forwards the result or error to `callback`.
        val listener = HistoryMergeCallback(callback, skuType, localReceipts)
        BillingConnection.executeRequest(
            billingClient.connectionManager,
            SubsQueryTask(billingClient, listener),
            ResultDispatchListener(listener)
        )
    }

    /**
     * @param queryWithApi 是否需要向后台查询此单的有效状态
     */
    fun queryPurchases(skuType: String, listener: ListCallback, queryWithApi: Boolean) {
        // Every outcome below, early errors included, goes through this wrapper rather than
        // straight to `listener`.
        val compatibleCallback = MainThreadCallback(listener)
        if (application == null) {
            compatibleCallback.onError(20, "初始化的application为空!初始化未完成")
            return
        }
        if (!isReady()) {
            compatibleCallback.onError(20, "初始化未完成")
            return
        }
        // With `queryWithApi`, acknowledged purchases are checked against the server before the
        // list reaches the caller; otherwise Play's list is passed on as is.
        val callback: ListCallback = if (queryWithApi) {
            SubsValidationCallback(compatibleCallback, this)
        } else {
            compatibleCallback
        }
        billingClient.queryPurchases(skuType, callback)
    }

    /**
     * 查询价格的入口
     */
    fun querySkuDetails(
        listener: LinkedListCallback,
        skuIds: List<String>?,
        billingType: String
    ) {
        val callback = BillingCallback(listener)
        if (application == null) {
            callback.onError(20, "初始化的GoogleBillingParams为空！")
            return
        }
        if (!isReady()) {
            LogUtils.log(" [BillingManager] mBillingManager setup not finished yet,please try later.")
            callback.onError(20, "初始化未完成")
            return
        }
        LogUtils.log("begin to query skuDetails .")
        // A null or empty id list never opens a request and ends with error 6 instead.
        if (skuIds != null && !skuIds.isEmpty()) {
            BillingConnection.executeRequest(
                billingClient.connectionManager,
                ProductDetailsQuery(billingClient, callback, skuIds, billingType),
                BillingReportingListener(callback)
            )
            return
        }
        callback.onError(6, "商品ID不能为空。")
    }

    /**
     * 展示 InAppMessages
     */
    fun showInAppMessages(activity: Activity) {
        try {
            // The `!!` throws when the inner client is null; that exception is caught below like
            // any other failure.
            billingClient.billingClient!!.showInAppMessages(
                activity,
                InAppMessageParams
                    .newBuilder()
                    .addAllInAppMessageCategoriesToShow()
                    .build()
            ) { result ->
                LogUtils.log("[ ─(ˆ+ˆ)─   Bling -Channel ─(ˆ+ˆ)─]: showInAppMessages  ${result?.responseCode}")
            }
        } catch (t: Throwable) {
            // Failures are not rethrown; the throwable's message is reported as a
            // "mtiab_inapp_messaging" statistics event.
            val map = HashMap<String, String?>(8)
            map["err_msg"] = t.message
            StatisticsHelper.reportEvent("mtiab_inapp_messaging", map)
        }
    }


    /**
     * Registered on the application elsewhere; it removes itself after the first use so messages
     * are shown at most once per registration.
     */
    internal val lifecycleListener: ActivityLifecycleAdapter =
        object : ActivityLifecycleAdapter() {
            private var pending = true
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                // Both start and resume are handled because whichever fires first should trigger
                // the display; `pending` keeps the second callback from showing it again.
                if (pending) {
                    pending = false
                    application.unregisterActivityLifecycleCallbacks(this)
                    LogUtils.log("showInAppMessages======")
                    showInAppMessages(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (pending) {
                    pending = false
                    application.unregisterActivityLifecycleCallbacks(this)
                    LogUtils.log("showInAppMessages======")
                    showInAppMessages(activity)
                }
            }
        }

    companion object {

        /**
         * 余额不足导致的支付拒绝以单独的状态码上报
         */
        @JvmStatic
        fun postBillingResult(errorMessage: String?, resultCode: Int, billingParams: BillingParams) {
            // Only resultCode 5 with the insufficient-funds text becomes 4; for example (null, 5)
            // or ("...insufficient funds", 6) post the code unchanged.
            var code = resultCode
            if (errorMessage != null
                && errorMessage.contains("Payment declined due to insufficient funds")
                && resultCode == 5) {
                code = 4
            }
            EventBus.getDefault().post(
                MtLaunchBillingResultEvent(8, code,
                    billingParams, "", errorMessage)
            )
        }
    }
}
