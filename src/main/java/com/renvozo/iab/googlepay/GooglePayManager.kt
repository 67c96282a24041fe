/*
 * Exposes static billing entry points that delegate to a shared BillingManager held in worker,
 * which must be assigned before any call does useful work. Each method first reads worker into a
 * local and bails out if it is null. Most methods then wrap the caller's callback (CallbackProxy,
 * MainThreadCallback, ConfigTypeToken) and check readiness before handing the request to the
 * manager or its billing client. Errors use code 20 for a null worker or unfinished setup, and
 * code 6 for a null skuType. CountryCodeCallback turns a SKU's currency into a country code, and
 * PaymentConfig only carries settings.
 */
package com.renvozo.iab.googlepay

import android.app.Application
import android.content.Context
import app.billing.HistoryCallback
import app.billing.LinkedListCallback
import app.billing.ListCallback
import app.billing.ResultCallback
import app.fragment.task.DispatchTask
import app.statistics.StatisticsHelper
import billing.BillingConnection
import billing.NoOpBillingListener
import billing.query.BillingManager
import billing.query.PurchaseHistoryTask
import billing2.BillingParams
import billing2.SkuBean
import com.android.billingclient.api.GetBillingConfigParams
import com.renvozo.iab.googlepay.internal.util.ConfigStore
import com.renvozo.iab.googlepay.internal.util.ConfigTypeToken
import com.renvozo.iab.googlepay.internal.util.CountryCodeMap
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.iab.googlepay.internal.util.MainThreadCallback
import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor
import com.renvozo.mtgplaysub.MTGPlaySubLogic.EventCallback
import proxy.CallbackProxy
import java.util.LinkedList
import java.util.concurrent.TimeUnit

object GooglePayManager {
    /**
     * Shared billing manager read by every query method; while it is null, the methods do nothing
     * beyond logging and possibly an error callback.
     */
    @JvmField
    var worker: BillingManager? = null

    @JvmField
    var application: Application? = null

    @JvmField
    var reporter: BillingParams? = null

    /**
     * Volatile so that a write on one thread is seen by readers on other threads.
     */
    @Volatile
    @JvmField
    var initialized = false

    @Deprecated("")
    @JvmField
    var lastCheckTime: Long = 0

    /**
     * Has the Play billing client fetch its billing config asynchronously, with the result
     * delivered to a BillingConfigListener built from the callback, product id and sub flag. A
     * null worker returns without notifying the callback. A manager that is not ready reports
     * onFailed at once.
     */
    @JvmStatic
    fun queryCountryCode(callback: ResultCallback, productId: String?, isSub: Boolean) {
        LogUtils.log("[getGooglePlayCountryCode] productId = " + productId + ", isSub = [" + isSub + "], callback = [" + callback + "]")
        val manager = this.worker
        if (manager == null) {
            LogUtils.log("google pay worker null")
            return
        }
        val configListener = BillingConfigListener(callback, productId, isSub)
        if (manager.isReady()) {
            val client = manager.billingClient
            val params = GetBillingConfigParams.newBuilder().build()
            client.billingClient.getBillingConfigAsync(params, configListener)
            return
        }
        LogUtils.log(" [BillingManager] mBillingManager setup not finished yet,please try later.")
        callback.onFailed("初始化未完成")
    }

    @JvmStatic
    fun isReady(): Boolean {
        val manager = this.worker
        if (manager == null) {
            LogUtils.log("google pay worker null")
            return false
        }
        var result = manager.initialized && manager.billingClient.billingClient?.isReady() == true
        if (!result) {
            BillingConnection.executeRequest(manager.billingClient.connectionManager, NoOpBillingListener(), NoOpBillingListener())
        }
        return result
    }

    @JvmStatic
    fun queryHistoryPurchase(skuType: String?, callback: HistoryCallback) {
        LogUtils.log("[queryHistoryPurchase] skuType=" + skuType + " callback:" + callback)
        val manager = this.worker
        if (manager == null) {
            LogUtils.log("google pay worker null")
            callback.onError(20, "")
            return
        }
        val historyCallback = ConfigTypeToken(callback)
        if (skuType == null) {
            historyCallback.onError(6, "skuType is $skuType")
            return
        }
        if (manager.isReady()) {
            MainThreadExecutor.post(PurchaseHistoryTask(skuType!!, manager, historyCallback))
        } else {
            historyCallback.onError(20, "初始化未完成")
        }
    }

    @JvmStatic
    fun queryInAppPurchases(callback: ListCallback) {
        LogUtils.log("[queryInAppPurchases]skuList = null, callback = [$callback]")
        val manager = this.worker
        if (manager == null) {
            LogUtils.log("google pay worker null")
            callback.onError(20, "")
            return
        }
        // The final false argument is the same flag that querySubsPurchases passes through as its
        // result parameter.
        manager.queryPurchases("inapp", CallbackProxy.wrap(callback, "queryInAppPurchases") as ListCallback, false)
    }

    @JvmStatic
    fun queryInAppSkuDetails(skuList: List<String>?, callback: LinkedListCallback) {
        LogUtils.log("[queryInAppSkuDetails]skuList = $skuList, callback = [$callback]")
        val manager = this.worker
        if (manager == null) {
            LogUtils.log("google pay worker null")
            callback.onError(20, "")
            return
        }
        manager.querySkuDetails(CallbackProxy.wrap(callback, "queryInAppSkuDetails") as LinkedListCallback, skuList, "inapp")
    }

    @JvmStatic
    fun queryPurchaseAsync(skuType: String?, callback: ListCallback) {
        LogUtils.log("[queryPurchaseAsync] skuType=" + skuType + " callback:" + callback)
        val manager = this.worker
        if (manager == null) {
            LogUtils.log("google pay worker null")
            return
        }
        val client = manager.billingClient
        // The callback is wrapped before the null check, so every outcome, errors included,
        // reaches the caller through MainThreadCallback.
        val mainCallback = MainThreadCallback(callback)
        if (skuType == null) {
            mainCallback.onError(6, "skuType is $skuType")
            return
        }
        if (manager.isReady()) {
            when (skuType) {
                "inapp", "inapp_consume" -> {
                    client.queryPurchases("inapp", mainCallback)
                    return
                }
                "subs" -> {
                    client.queryPurchases("subs", mainCallback)
                    return
                }
                else -> {}
            }
            MainThreadExecutor.post(DispatchTask(1, manager, mainCallback))
            return
        }
        mainCallback.onError(20, "初始化未完成")
    }

    @JvmStatic
    fun querySubsPurchases(callback: ListCallback, result: Boolean) {
        LogUtils.log("[querySubsPurchases]skuList = null, callback = [$callback]")
        val manager = this.worker
        if (manager == null) {
            LogUtils.log("google pay worker null")
            callback.onError(20, "")
            return
        }
        manager.queryPurchases("subs", CallbackProxy.wrap(callback, "querySubsPurchases") as ListCallback, result)
    }

    @JvmStatic
    fun querySubsSkuDetails(skuList: List<String>?, callback: LinkedListCallback) {
        LogUtils.log("[querySubsSkuDetails]skuList = $skuList, callback = [$callback]")
        val manager = this.worker
        if (manager == null) {
            LogUtils.log("google pay worker null")
            callback.onError(20, "")
            return
        }
        manager.querySkuDetails(CallbackProxy.wrap(callback, "querySubsSkuDetails") as LinkedListCallback, skuList, "subs")
    }

    /**
     * Adapts a SKU-details result into a country code for a ResultCallback. Only the first SKU's
     * priceCurrencyCode is used.
     */
    class CountryCodeCallback constructor(private val callback: ResultCallback) : LinkedListCallback {
        override fun onError(code: Int, message: String) {
            callback.onFailed(message)
        }

        override fun onLinkedListLoaded(list: LinkedList<SkuBean>) {
            // An empty list or a null first entry fails with "result is empty" and skips the
            // report and the store.
            if (list.isEmpty() || list[0] == null) {
                callback.onFailed("result is empty")
                return
            }
            val currencyCode = list[0].priceCurrencyCode
            // A null or empty currency, a currency missing from CountryCodeMap, or any exception
            // from the lookup all yield "Unknown". This means onComplete always receives a
            // non-null value.
            val countryCode = try {
                if (currencyCode.isNullOrEmpty()) "Unknown" else CountryCodeMap.countryCodes[currencyCode] ?: "Unknown"
            } catch (e: Throwable) {
                "Unknown"
            }
            val map = HashMap<String, String>(4)
            map.put("country_code", countryCode)
            // The report and the ConfigStore write both happen before the callback, so a caller
            // reading ConfigStore.countryCode inside onComplete sees the new value.
            StatisticsHelper.reportEvent("tech_subscription_country_info", map)
            ConfigStore.countryCode = countryCode
            callback.onComplete(countryCode)
        }
    }

    /**
     * Plain mutable settings holder. Numeric fields default to 0 and references default to null
     * until a caller sets them.
     */
    class PaymentConfig {
        @JvmField
        var listener: EventCallback? = null
        @JvmField
        var context: Context? = null
        @JvmField
        var purchaseToken: String? = null
        @JvmField
        var readTimeout: Long = 0
        @JvmField
        var debugEnabled = false
        @JvmField
        var writeTimeout: Long = 0
        @JvmField
        var timeUnit: TimeUnit? = null
        @JvmField
        var retryCount = 0
        @JvmField
        var countryCode: String? = null

        @Deprecated(message = "")
        @JvmField
        var legacyTimeout: Long = 0
        @JvmField
        var merchantId: String? = null
        @JvmField
        var connectTimeout: Long = 0
        @JvmField
        var productId: String? = null
        @JvmField
        var skuType: String? = null
    }
}
