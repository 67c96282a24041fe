/*
 * Connects to the Play Billing service as soon as an instance is built, then runs the purchase
 * flow around that connection. createOrder registers an order with the backend and launches
 * billing through BillingConnection. onPurchasesUpdated receives the results, and handlePurchase
 * sends each purchase to the in-app or subscription notify request. A successful notify is written
 * to a Base64-encoded JSON history in SharedPreferences and, for consumables, followed by
 * consumeAsync; a failed notify with isRetry set starts RetryPurchasesTask on a single-thread
 * worker. stateHolder.status is the shared flow flag, where -1 means no purchase is in progress,
 * and paramsBySku and skuOverrides supply per-product params and type strings.
 */
package billing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.billing.ListCallback
import app.statistics.StatisticsHelper
import billing2.BillingParams
import billing2.SkuBean
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.renvozo.iab.googlepay.GooglePayManager
import com.renvozo.iab.googlepay.event.GooglePlayInitResultEvent
import api.ApiCallback
import com.renvozo.iab.googlepay.internal.network.ApiException
import com.renvozo.iab.googlepay.internal.network.bean.PaymentParamsInfo
import com.renvozo.iab.googlepay.internal.network.bean.SubsPaymentsInfo
import com.renvozo.iab.googlepay.internal.network.request.GoogleCreateOrderRequest
import com.renvozo.iab.googlepay.internal.network.request.GooglePlayInAppNotifyRequest
import com.renvozo.iab.googlepay.internal.network.request.GoogleSubsNotifyRequest
import com.renvozo.iab.googlepay.internal.network.response.base.BaseResponse
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import org.greenrobot.eventbus.EventBus
import com.renvozo.iab.googlepay.internal.util.GsonUtils
import com.renvozo.iab.googlepay.internal.util.LogUtils
import util.PermissionUtils
import com.renvozo.iab.googlepay.internal.util.ThreadWorker
import com.renvozo.iab.googlepay.internal.util.WorkerThreadFactory
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

/**
 * 核心类：承载主要功能，在构造方法中就尝试连接谷歌服务端
 * **/
class GooglePlayBilling(val application: Application) : PurchasesUpdatedListener {

    /**
     * Holds the worker of the latest retry; scheduleRetry marks the previous worker cancelled
     * before it replaces this reference.
     */
    var notifyWorker: ThreadWorker? = null
    /**
     * Maps a product id to a type string; onPurchasesUpdated passes it to handlePurchase as bSubs,
     * and recordPurchaseHistory uses it as the last fallback type.
     */
    val skuOverrides = ConcurrentHashMap<String, String>(8)
    /**
     * Keyed by the purchase's first product id; getGoogleParams adds fallbacks on a miss, while
     * onPurchasesUpdated reads it directly and can get null.
     */
    val paramsBySku = HashMap<String, BillingParams>(8)
    /**
     * Returned by getCacheMap for "inapp"; subsCache below is returned for "subs".
     */
    val inAppCache = HashMap<String, SkuBean>(16)
    val subsCache = HashMap<String, SkuBean>(16)
    /**
     * Starts at -1, so a purchase update that arrives before any createOrder call is only reported
     * as unexpected.
     */
    val stateHolder = RequestStatus().apply { status = -1 }
    /**
     * Weak so a finished screen can be collected; the notify calls fall back to the application
     * context when this is empty or finishing.
     */
    var activityRef: WeakReference<Activity> = WeakReference(null)
    /**
     * Constructed with both retry flags true; one instance is reused by every scheduleRetry call.
     */
    val retryTask = RetryPurchasesTask()

    /**
     * Initializers run in declaration order, so this event is reported before billingClient is
     * built.
     */
    init {
        LogUtils.d("come to constructor")
        StatisticsHelper.reportEvent("mtiab_billing_init", hashMapOf("first" to "true"))
    }

    /**
     * Receives every purchase result and failure event produced by this class.
     */
    val resultNotifier = PurchaseResultHandler()
    /**
     * The soft reference can be cleared under memory pressure, so every reader uses ?.get() and
     * handles null params.
     */
    @Volatile
    var cachedParamsRef: SoftReference<BillingParams>? = null
    /**
     * Registers this instance as the PurchasesUpdatedListener and enables pending one-time
     * purchases; it must stay above connectionManager and the connecting init block, which read it
     * during construction.
     */
    @JvmField val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
        .build()
    /**
     * Every billing call goes through BillingConnection.executeRequest with this manager.
     */
    val connectionManager: BillingConnection = BillingConnection(billingClient)


    /**
     * Must come after billingClient and connectionManager are initialised.
     * ServiceConnectedListener handles the connected case, and InitResultListener receives the
     * init result.
     */
    init {
        LogUtils.d("will go to startserviceConnection at constructor")
        BillingConnection.executeRequest(
            connectionManager,
            ServiceConnectedListener(this),
            InitResultListener(this)
        )
    }

    /**
     * Falls back twice on a miss: if only one entry exists, that entry is returned whatever its
     * key; otherwise GooglePayManager.reporter is returned. Example: the map holds only "a", and a
     * request for "b" gets the params of "a".
     */
    fun getGoogleParams(sku: String): BillingParams? {
        val params = paramsBySku[sku]
        LogUtils.d("getGoogleParams from cacheMap. params:" + (params?.toString() ?: "got null."))
        if (params == null) {
            if (paramsBySku.size == 1) return paramsBySku.values.iterator().next()
            else return GooglePayManager.reporter
        }
        return params
    }

    /**
     * The failure statistic is sent only when success is false, but the EventBus event is posted
     * in both cases and carries the reporter config.
     */
    fun notifyInitResult(code: Int, msg: String?, success: Boolean) {
        val mInitConfig: BillingParams? = GooglePayManager.reporter
        if (!success) StatisticsHelper.reportEvent("mtiab_billing_init_failed", hashMapOf(
            "err_code" to code.toString(),
            "err_msg" to msg
        ))
        EventBus.getDefault().post(GooglePlayInitResultEvent(success, code, msg, mInitConfig))
    }

    /**
     * The status is read before it is reset to -1, so the failure event carries the step the flow
     * had reached, such as 7 from createOrder or 4 from onPurchasesUpdated.
     */
    fun notifyError(msg: String, errCode: Int, billingParams: BillingParams?) {
        //失败
        LogUtils.d(" GooglePlayNotifyRequest for php notify error: $errCode" )
        // 重置状态，并把原状态一起回调
        val originStatus: Int = stateHolder.status
        stateHolder.status = -1
        resultNotifier.postFailureEvent(msg, errCode, originStatus, billingParams)
    }

    /**
     * With isPaySuccess true, only unacknowledged PURCHASED or UNSPECIFIED purchases are notified,
     * with no callback and no retry. With it false (the onPurchasesUpdated path), every outcome
     * goes to resultNotifier and notifies run with isRetry true.
     */
    fun handlePurchase(purchase: Purchase?, bSubs: String?, isPaySuccess: Boolean) {
        if (isPaySuccess) {//购买成功，需要相互通知后台
            if (purchase == null) {
                LogUtils.e("unknown purchase null! $purchase")
                return  //如果为空，会crash。所以提前返回。可以，正常逻辑不进来。
            }
            if ((purchase.purchaseState == Purchase.PurchaseState.PURCHASED || purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) &&
                !purchase.isAcknowledged
            ) {
                //购买成功，但是这个订单没有确认过，再次去确认一下
                val isConsumable = "inapp" == bSubs //inapp走内购通知，subs走订阅通知
                if (isConsumable) {
                    notifyInAppPurchase(purchase, getGoogleParams(getSku(purchase)), null, false)
                } else {
                    notifySubsPurchase(purchase, getGoogleParams(getSku(purchase)), false)
                }
            }
        } else if (purchase != null) {
            val needNotify = purchase.purchaseState == Purchase.PurchaseState.PURCHASED || purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE
            if (needNotify) {
                val isConsumable = "inapp" == bSubs
                if (!purchase.isAcknowledged) {
                    if (isConsumable) notifyInAppPurchase(
                        purchase,
                        getGoogleParams(getSku(purchase)),
                        resultNotifier,
                        true
                    ) else {
                        // For an unacknowledged subscription, success (code 1) is reported before
                        // the backend notify runs. The notify has no callback, so a later failure
                        // only logs and schedules a retry.
                        resultNotifier.onPurchaseResult(
                            purchase,
                            1, "",
                            getGoogleParams(getSku(purchase))
                        )
                        notifySubsPurchase(
                            purchase,
                            getGoogleParams(purchase.products[0]),
                            true
                        )
                    }
                } else {
                    // Acknowledged in-app purchases are still notified again; acknowledged
                    // subscriptions only report success, with a null purchase and the cached
                    // params.
                    if (isConsumable) notifyInAppPurchase(
                        purchase,
                        getGoogleParams(getSku(purchase)),
                        resultNotifier,
                        true
                    ) else {
                        resultNotifier.onPurchaseResult(
                            null,
                            1, "",
                            cachedParamsRef?.get()
                        )
                    }
                }
            } else {
                //已购状态为failed，说明支付失败，直接返回支付失败
                val billingCode = purchase.purchaseState
                // Any state that is neither PURCHASED nor UNSPECIFIED reports 2, except PENDING,
                // which reports 3.
                var statusCode = 2
                if (billingCode >= 0) {
                    when (billingCode) {
                        Purchase.PurchaseState.PENDING -> statusCode = 3
                    }
                }
                resultNotifier.onPurchaseResult(
                    purchase,
                    statusCode,
                    "Got failed state for this payment. ",
                    getGoogleParams(getSku(purchase))
                )
            }
        }
    }

    /**
     * Validation failure reports code 16 to the callback and returns without a retry. Otherwise it
     * sends the order id, gid, originalJson receipt, signature, uid ("" when null) and extraInfo
     * to the backend.
     */
    fun notifyInAppPurchase(
        purchase: Purchase?,
        googleBillingParams: BillingParams?,
        callback: PurchaseCallback?,
        isRetry: Boolean
    ) {
        if (purchase == null || TextUtils.isEmpty(getSku(purchase)) || !DensityUtils.isValid(googleBillingParams)) {
            LogUtils.d("googleBillingParams invalide. isNull:" + (googleBillingParams?.toString() ?: "true"))
            callback?.onPurchaseResult(
                purchase,
                16,
                "交易参数校验失败",
                googleBillingParams
            )
            return
        }
        // Relies on DensityUtils.isValid having rejected unusable params in the check above.
        val orderId = googleBillingParams!!.orderId
        val gid = googleBillingParams.gid
        val receipt = purchase.originalJson
        val signature = purchase.signature
        val uid = googleBillingParams.uid ?: ""
        val purchases = GooglePlayInAppNotifyRequest(
            orderId, gid, receipt, signature,
            uid, googleBillingParams.extraInfo
        )
        // A finishing activity is not used as the request context; the application context
        // replaces it.
        val activity = activityRef.get()
        purchases.googlePlayNotify(
            if (activity != null && !activity.isFinishing) activity else application,
            object : ApiCallback<PaymentParamsInfo>() {
            // Both failure callbacks log, call scheduleRetry (a no-op unless isRetry is true) and
            // report code 16 with the error text.
            override fun onApiException(e: ApiException) {
                val log = e.toString()
                logAcknowledgeFailed(this@GooglePlayBilling, googleBillingParams, purchase, log)
                scheduleRetry(isRetry)
                callback?.onPurchaseResult(
                    purchase,
                    16,
                    e.toString(),
                    googleBillingParams
                )
            }

            override fun onSuccess(result: BaseResponse<PaymentParamsInfo>) {
                logAcknowledgeSuccess(this@GooglePlayBilling, googleBillingParams, purchase)
                // History is written before consumption. Only purchases whose profile id contains
                // "inapp_consume" are consumed, and ConsumeResultListener reports that outcome;
                // the rest report code 1 at once.
                recordPurchaseHistory(this@GooglePlayBilling, purchase, googleBillingParams.skuType)
                if (isConsumable(purchase)) {
                    val purchaseToken = purchase.purchaseToken
                    val listener = ConsumeResultListener(callback, purchase, googleBillingParams)
                    val consumeParams =
                        ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
                    billingClient.consumeAsync(consumeParams, listener)
                } else {
                    //非消耗型，直接抛出成功
                    callback?.onPurchaseResult(
                        purchase,
                        1,
                        "",
                        googleBillingParams
                    )
                }
            }

            override fun onError(e: Throwable) {
                LogUtils.w(" GooglePlayNotifyRequest for php onError occured. handle failure onNext: ")
                val log = "onError:$e"
                logAcknowledgeFailed(this@GooglePlayBilling, googleBillingParams, purchase, log)
                scheduleRetry(isRetry)
                callback?.onPurchaseResult(
                    purchase,
                    16,
                    e.toString(),
                    googleBillingParams
                )
            }
        })
    }

    /**
     * Returns silently on a null purchase or invalid params. No caller callback is involved, so
     * outcomes appear only in statistics, history and retries.
     */
    fun notifySubsPurchase(purchase: Purchase?, googleBillingParams: BillingParams?, isRetry: Boolean) {
        LogUtils.d("purchase = [$purchase], googleBillingParams = [$googleBillingParams]")
        if(null==purchase || !DensityUtils.isValid(googleBillingParams)) return
        val bindedUid = googleBillingParams!!.uid
        //订阅没有绑定uid时，传0
        var realUid: String = if (TextUtils.isEmpty(bindedUid)) "0" else bindedUid!!
        if (realUid.contains("UID")) realUid = "0"
        val request = GoogleSubsNotifyRequest(
            googleBillingParams.gid,
            purchase.originalJson,
            realUid,
            googleBillingParams.extraInfo
        )
        val activity = activityRef.get()
        request.requestNotify(
            if (activity != null && !activity.isFinishing) activity else application,
            object : ApiCallback<SubsPaymentsInfo>(){
            override fun onError(e: Throwable) {
                val log = "onError:$e"
                logAcknowledgeFailed(this@GooglePlayBilling, googleBillingParams, purchase, log)
                scheduleRetry(isRetry)
            }

            // A response without out_pay_id counts as a failure and may schedule a retry.
            // Otherwise the pay id overwrites orderId on the shared params object before history
            // is recorded.
            override fun onSuccess(response: BaseResponse<SubsPaymentsInfo>) {
                val info = response.data
                val payId = info?.out_pay_id ?: run{
                    val log = "resp return but outpayid null $response"
                    logAcknowledgeFailed(this@GooglePlayBilling, googleBillingParams, purchase, log)
                    scheduleRetry(isRetry)
                    return
                }
                googleBillingParams.orderId = payId
                recordPurchaseHistory(this@GooglePlayBilling, purchase, "subs") //成功后，记录到历史记录
                logAcknowledgeSuccess(this@GooglePlayBilling, googleBillingParams, purchase)
            }

            override fun onApiException(e: ApiException) {
                val log = e.toString()
                logAcknowledgeFailed(this@GooglePlayBilling, googleBillingParams, purchase, log)
                scheduleRetry(isRetry)
            }
        }, isRetry)
    }

    // 创建订单请求
    fun createOrder(skuBean: SkuBean, googleBillingParams: BillingParams, listener: BillingResultListener) {
        // Marks order creation; if it fails, notifyError reports 7 as the original status and
        // resets the flag to -1.
        stateHolder.status = 7
        // With no network, the flow fails at once with code 14 and sends no request.
        if (!isNetworkAvailable(application)) {
            notifyError("Net not avaiable", 14, googleBillingParams)
            return
        }
        val createOrderRequest = GoogleCreateOrderRequest.Builder()
            .setProductId(skuBean.productDetails.productId)
            .setOutTradeId(googleBillingParams.orderId)
            .setMerchantId(googleBillingParams.merchantId)
            .setGid(googleBillingParams.gid)
            .setTraceId(googleBillingParams.extraInfo)
            .setUid(googleBillingParams.uid?:"")
            .setPrice (
                if (skuBean.isSubscription) {
                    // Subscriptions price from pricingPhase and one-time products from
                    // oneTimeOffer; a missing offer sends an empty price and 0 micros, logged
                    // below.
                    skuBean.pricingPhase?.run { formattedPrice }
                        ?: ("").also { LogUtils.d("getPrice mSubscriptionPricingPhase is null") }
                } else {
                    skuBean.oneTimeOffer?.run { formattedPrice }
                        ?: ("").also { LogUtils.d("getPrice OneTimePurchaseOfferDetails is null") }
                }
            )
            .setPriceAmountMicros(
                (if (skuBean.isSubscription) {
                    skuBean.pricingPhase?.run { priceAmountMicros }
                        ?: 0L.also {
                            LogUtils.d("getPriceAmountMicros mSubscriptionPricingPhase is null")
                        }
                } else {
                    skuBean.oneTimeOffer?.run { priceAmountMicros }
                        ?: 0L.also {
                            LogUtils.d("getPriceAmountMicros OneTimePurchaseOfferDetails is null")
                        }
                })!!
            )
            .setPriceCurrencyCode(skuBean.getPriceCurrencyCode())
            .setTitle(skuBean.productDetails.title)
            .setDescription(skuBean.productDetails.description)
            .setServerNotifyUrl(googleBillingParams.serverNotifyUrl)
            .setType(googleBillingParams.skuType)
            .build()
        // Start time for the cost_time statistic, measured up to the success callback. Example:
        // start 1000 and response at 1450 give "450".
        val start = System.currentTimeMillis()
        createOrderRequest.googlePlayCreateOrder(activityRef.get(), object : ApiCallback<PaymentParamsInfo>() {
            override fun onSuccess(response: BaseResponse<PaymentParamsInfo>) {
                // A success response with no data is treated as failure code 22, and billing is
                // not launched.
                val info = response.data?: run {
                    val errorString = "resp success but data is null: $response"
                    notifyError(errorString, 22, googleBillingParams)
                    return
                }
                val cost = System.currentTimeMillis() - start
                val map = HashMap<String, String?>(8)
                map["pay_id"] = info.pay_id
                map["cost_time"] = cost.toString()
                map["request_id"] = response.requestId
                map["b_errCode"] = response.code.toString()
                map["b_errMsg"] = response.message
                StatisticsHelper.reportEvent("mtiab_google_create_order_request", map)
                //生成订单成功，继续去拉起支付
                BillingConnection.executeRequest(
                    connectionManager,
                    listener,
                    CommonLaunchCallback(this@GooglePlayBilling)
                )
            }

            // Backend API errors map to 22, and other throwables to 21.
            override fun onApiException(e: ApiException) {
                val errorString = e.message.orEmpty()
                notifyError(errorString, 22, googleBillingParams)
            }

            override fun onError(e: Throwable) {
                val errorString = "create order but got onError: $e"
                notifyError(errorString, 21, googleBillingParams)
            }
        })
    }

    /**
     * Reads the decoded local history and dedupes it. A blank type or "all_history" returns
     * everything; any other type keeps only matching records. A record whose constructor throws is
     * skipped silently.
     */
    fun getPurchaseHistory(skuType: String): ArrayList<PurchaseHistoryRecord> {
        val allCache = PurchaseRecords.parseRecords(getRecordPrefs(this))
        val filtered = if (skuType.isNotBlank() && skuType != "all_history") {
            PurchaseRecords.dedupeRecords(allCache).filter { it.skuType == skuType }
        } else {
            PurchaseRecords.dedupeRecords(allCache)
        }
        val result = ArrayList<PurchaseHistoryRecord>()
        for (store in filtered) {
            try {
                result.add(
                    PurchaseHistoryRecord(
                        store.originalJson,
                        store.signature
                    )
                )
            } catch (ignore: Exception) {
            }
        }
        return result
    }

    /**
     * The state flag decides the path: -1 only reports, while any other value sets 4 and resolves
     * the pending purchase. Any throwable goes to the catch block, which resets the flag and still
     * reports a result.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        try{
            //当前不在购买流程中时，只做上报
            if (stateHolder.status == -1) {
                // Only the first purchase's JSON is reported, or "" when the list is empty; the
                // state is left unchanged.
                val originalJson = if (purchases.isNullOrEmpty()) "" else purchases[0]!!.originalJson
                StatisticsHelper.reportUnexpectedPurchase(
                    billingResponseToErrorCode(billingResult),
                    billingResult.debugMessage, originalJson
                )
                return
            }
            // Set before the branches, so notifyError in the empty-list branch reports 4 as the
            // original status.
            stateHolder.status = 4
            LogUtils.d("[onPurchasesUpdated]billingResult = [" + BillingResultFormatter.describeBillingResult(billingResult)
                    + "], purchases = [" + purchases + "]")
            if (purchases.isNullOrEmpty()) {
                LogUtils.e(
                    "onPurchasesUpdated() return. " +
                            " - responseCode not ok." + BillingResultFormatter.describeBillingResult(billingResult)
                            + ", null == purchases :" + purchases.isNullOrEmpty()
                )
                // Without purchases, a non-OK result maps the billing code; an OK result with no
                // purchase becomes code 16 and also triggers refreshPurchases.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    val errorMessage = billingResult.debugMessage
                    val errorCode = billingResponseToErrorCode(billingResult)
                    //支付失败，callback返回
                    notifyError(errorMessage, errorCode, cachedParamsRef?.get())
                } else {
                    val errorMessage = "${billingResult.responseCode}, ${billingResult.debugMessage}"
                    val errorCode = 16
                    val params = cachedParamsRef?.get()
                    //支付失败1，callback返回
                    notifyError(errorMessage, errorCode, params)
                    //支付失败1，并且拿不到购买成功的P，说明购买数据出现异常，需要刷新一下数据
                    refreshPurchases(params)
                }
                return
            }
            // purchases 不为空，不管失败与否，均返回
            stateHolder.status = -1
            // On a non-OK code, only the first purchase is reported, with params read straight
            // from paramsBySku (possibly null), and purchases are then re-queried.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                val p = purchases[0]!!
                val params = paramsBySku[getSku(p)]
                //支付回调onPurchasesUpdatedListener中非OK返回
                resultNotifier.onPurchaseResult(
                    p,
                    billingResponseToErrorCode(billingResult),
                    billingResult.debugMessage,
                    params
                )
                //支付失败2，并且拿到购买成功的P，说明购买数据出现异常，需要刷新一下数据
                refreshPurchases(params)
                return
            }
            var findValid = false
            // 逐个处理有效的购买，无效的做上报
            for (purchase in purchases) {
                if (isValidPurchase(purchase)) {
                    findValid = true
                    // A product missing from skuOverrides gives null, which handlePurchase treats
                    // as a subscription.
                    val bSubs = skuOverrides[getSku(purchase)]
                    handlePurchase(purchase, bSubs, false)
                } else {
                    StatisticsHelper.reportUnexpectedPurchase(
                        16,
                        billingResult.toString(),
                        purchase.originalJson
                    )
                }
            }
            // If none of the purchases was valid, the first one is reported as failure 16 and
            // purchases are re-queried.
            if (!findValid) {
                val p = purchases[0]!!
                val params = paramsBySku[getSku(p)]
                resultNotifier.onPurchaseResult(
                    p, 16,
                    "purchase null, billingResult=$billingResult, purchase=$p", params
                )
                //支付失败3，并且拿不到购买成功的P，说明购买数据出现异常，需要刷新一下数据
                refreshPurchases(params)
            }
        }catch (t:Throwable){
            // Any throwable above ends the flow: the flag is reset and the first purchase, if any,
            // is reported with the mapped billing code.
            stateHolder.status = -1
            //异常结果回调返回
            val firstPurchase = if (purchases.isNullOrEmpty()) null else purchases[0]
            val errorCode = billingResponseToErrorCode(billingResult)
            val params = if(firstPurchase!=null) paramsBySku[getSku(firstPurchase)] else null
            resultNotifier.onPurchaseResult(firstPurchase, errorCode, billingResult.debugMessage, params)
            if(LogUtils.isDebug) LogUtils.e(Log.getStackTraceString(t))
        }
    }

    /**
     * The query runs through the connection manager, so it waits for or triggers the service
     * connection; the same callback goes to both listeners.
     */
    fun queryPurchases(skuType: String, callback: ListCallback) {
        BillingConnection.executeRequest(
            connectionManager, InAppQueryTask(this, callback, skuType),
            InitCallbackListener(callback)
        )
    }

    //逐个确认已购订单
    fun acknowledgeAll(purchases: List<Purchase>, task: ConsumeTask) {
        // Purchases are notified one at a time. ConsumeTask2 receives the current purchase and
        // the rest of the list. task.consumePurchase runs only once the list is empty, and it runs
        // at once for an empty input.
        if (purchases.isEmpty()) task.consumePurchase()
        else {
            // Each step notifies with isRetry false, so a failed notify is not retried. Example:
            // [a, b, c] notifies a, and ConsumeTask2 holds [b, c].
            val purchase = purchases.first()
            val params = getGoogleParams(getSku(purchase))
            notifyInAppPurchase(
                purchase,
                params,
                ConsumeTask2(purchase, task, this, purchases.drop(1).toMutableList()),
                false
            )
        }
    }

    /**
     * An unknown type returns a fresh, unstored empty map, so writes to it are not kept. cleanOld
     * clears the shared cache for the known types.
     */
    fun getCacheMap(skuType: String, cleanOld: Boolean): HashMap<String, SkuBean> {
        val cacheMap =
            if ("inapp" == skuType) inAppCache else if ("subs" == skuType) subsCache else HashMap(0)
        if (cleanOld) cacheMap.clear()
        return cacheMap
    }


    /**
     * Does nothing unless isRetry is true. Both task flags are set so in-app and subscription
     * purchases are rechecked, and the previous worker is marked cancelled.
     */
    fun scheduleRetry(isRetry: Boolean) {
        if (!isRetry) return
        retryTask.running = true
        retryTask.requeue = true
        notifyWorker?.cancelled = true
        // 单线程执行重试任务，替换掉旧的worker
        val worker = ThreadWorker()
        worker.workState = ThreadWorker.WorkState()
        worker.async = true
        // Core size 0, maximum 1 and an unbounded queue: tasks queue up and run on one thread, and
        // the thread ends when idle because keep-alive is 0.
        worker.executor = ThreadPoolExecutor(
            0, 1, 0L, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(), WorkerThreadFactory()
        )
        val executor = worker.executor
        // async and executor were just set, so the task is submitted; the inline branch runs only
        // if the executor is absent.
        if (worker.async && executor != null) {
            executor.submit(Runnable { worker.runTask(retryTask) })
        } else {
            worker.runTask(retryTask)
        }
        // Stored after submission, so the next scheduleRetry can cancel this worker.
        notifyWorker = worker
    }

    /**
     * 主要用于在放回的successCode与实际支付情况不符时进行调用的重新刷新数据
     * **/
    fun refreshPurchases(params: BillingParams?) {
        // Null params or a null skuType query subscriptions; ChainedPurchasesListener receives the
        // results for that type.
        val type = params?.skuType ?: "subs"
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(type).build(),
            ChainedPurchasesListener(null, this, type)
        )
    }

    companion object {

        //把购买记录写入本地历史记录
        @JvmStatic
        fun recordPurchaseHistory(billing: GooglePlayBilling, purchase: Purchase, skuType: String?) {
            val records = PurchaseRecords.parseRecords(getRecordPrefs(billing))
            val originalJson: String = purchase.originalJson ?: ""
            val signature: String? = purchase.signature
            var type: String? = getSkuType(purchase)
            if (TextUtils.isEmpty(type)) {
                type = if (!TextUtils.isEmpty(skuType)) {
                    skuType ?: ""
                } else {
                    billing.skuOverrides[getSku(purchase)] ?: ""
                }
            }
            val purchaseTime = purchase.purchaseTime
            val purchaseToken: String = purchase.purchaseToken ?: ""
            val updated = if (originalJson.isNotBlank() && purchaseToken.isNotBlank()) {
                val kept = PurchaseRecords.dedupeRecords(records)
                    .filter { it.purchaseToken != purchaseToken }
                    .toMutableList()
                kept.add(PurchaseRecords.PurchaseRecord(originalJson = originalJson, signature = signature ?: "", skuType = type ?: "", purchaseTime = purchaseTime, purchaseToken = purchaseToken))
                PurchaseRecords.dedupeRecords(kept)
            } else {
                PurchaseRecords.dedupeRecords(records)
            }
            val json = GsonUtils.getGson().toJson(PurchaseRecords.dedupeRecords(updated))
            val encoded = Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            billing.application.getSharedPreferences("mtgpay_purchase_history", Context.MODE_PRIVATE)
                .edit().putString("p_h", encoded).apply()
        }

        @JvmStatic
        fun logAcknowledgeFailed(billing: GooglePlayBilling, params: BillingParams, purchase: Purchase, errMsg: String) {
            val map = HashMap<String, String?>(8)
            map["sku_id"] = getSku(purchase)
            map["sku_type"] = getSkuType(purchase)
            map["err_msg"] = errMsg
            map["billing_params"] = params.toString()
            map["purchase_info"] = purchase.originalJson
            StatisticsHelper.reportEvent("mtiab_acknowledge_failed", map)
        }

        @JvmStatic
        fun logAcknowledgeSuccess(billing: GooglePlayBilling, params: BillingParams, purchase: Purchase) {
            val map = HashMap<String, String?>(8)
            map["sku_id"] = getSku(purchase)
            map["sku_type"] = getSkuType(purchase)
            map["order_id"] = purchase.orderId
            map["billing_params"] = params.toString()
            map["purchase_info"] = purchase.originalJson
            StatisticsHelper.reportEvent("mtiab_acknowledge_success", map)
        }

        @JvmStatic
        fun getSku(purchase: Purchase?): String {
            if (purchase != null && purchase.products.isNotEmpty()) return purchase.products[0]
            return ""
        }

        //skuType是obfuscatedProfileId中以&分隔的第三段
        @JvmStatic
        fun getSkuType(purchase: Purchase?): String {
            val parts = purchase?.accountIdentifiers?.obfuscatedProfileId?.split("&")
            return if (parts != null && parts.size >= 3) parts[2] else ""
        }

        @JvmStatic
        fun isConsumable(purchase: Purchase?): Boolean {
            return purchase?.accountIdentifiers?.obfuscatedProfileId?.contains("inapp_consume") == true
        }

        @JvmStatic
        fun isValidPurchase(purchase: Purchase?): Boolean {
            if (purchase == null) {
                if (LogUtils.isDebug) LogUtils.d("unknown purchase is null")
                return false
            }
            if (purchase.originalJson.length <= 8) {
                if (LogUtils.isDebug) LogUtils.d("unknown purchase is too short: " + purchase.originalJson)
                return false
            }
            if (purchase.products.isNullOrEmpty() && purchase.skus.isNullOrEmpty()) {
                if (LogUtils.isDebug) LogUtils.d(
                    "unknown purchase core value error, product is: " + purchase.products + ", sku is " + purchase.skus
                )
                return false
            }
            return true
        }

        //读取并解码本地历史记录，解码失败返回空串
        private fun getRecordPrefs(billing: GooglePlayBilling): String {
            val stored = billing.application.getSharedPreferences("mtgpay_purchase_history", Context.MODE_PRIVATE)
                .getString("p_h", "") ?: ""
            var decoded = ""
            try {
                decoded = String(Base64.decode(stored, Base64.DEFAULT), Charsets.UTF_8)
            } catch (ignore: RuntimeException) {
            }
            return decoded
        }

        /**
         * Both permissions are required before the connectivity service is queried, and any
         * exception counts as offline.
         */
        private fun isNetworkAvailable(context: Context?): Boolean {
            if (context == null) return false
            try {
                if (!PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")
                    || !PermissionUtils.hasPermission(context, "android.permission.INTERNET")
                ) return false
                val manager = context.getSystemService("connectivity") as ConnectivityManager? ?: return false
                val info = manager.activeNetworkInfo ?: return false
                return info.isConnected
            } catch (e: Exception) {
                return false
            }
        }
    }

    /**
     * Shows the mapped error code from billingResponseToErrorCode, not the raw response code.
     */
    object BillingResultFormatter {
        @JvmStatic
        fun describeBillingResult(result: BillingResult?): String {
            if (result != null) {
                return "BillingResult{responseCode: " + billingResponseToErrorCode(result) +
                        ", debugMessage: " + result.debugMessage
            }
            return "BillingResult(null)"
        }
    }

    /**
     * An inner class, so call() can use the enclosing connectionManager. scheduleRetry sets both
     * flags back to true before each run.
     */
    inner class RetryPurchasesTask : Callable<Boolean?> {
        /** In-app purchases still need a retry. */
        var running: Boolean
        /** Subscriptions still need a retry. */
        var requeue: Boolean

        init {
            running = true
            requeue = true
        }

        /**
         * Exposes the enclosing instance to code that holds only the task.
         */
        val outer: GooglePlayBilling
            get() = this@GooglePlayBilling

        //列表为null，或存在未确认的购买时返回true
        fun hasUnacknowledged(list: List<Purchase>?): Boolean {
            if (list == null) return true
            return list.any { !it.isAcknowledged }
        }

        @Throws(Exception::class)
        override fun call(): Boolean {
            val success = Ref.BooleanRef()
            BillingConnection.executeRequest(
                connectionManager, RetryPurchasesRequest(this, success),
                null
            )
            if (LogUtils.isDebug)
                LogUtils.d("retryHandlerPurchases result: ${success.element}")
            return success.element
        }
    }
}
