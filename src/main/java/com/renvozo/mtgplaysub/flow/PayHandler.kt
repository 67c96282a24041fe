/*
 * Runs the payment step of a CashierFlow and delivers its result through the Dukpay trade path,
 * the Google Play subscription path or the plain trade path, chosen in process. process stores the
 * request in currentRequest, which DukpayLifecycleCallbacks, the EventBus handler and
 * reportBillingResult all read later. The initialized, activityPaused and loadingShown flags are
 * shared with DukpayLifecycleCallbacks, which uses them to decide when a resume means the user
 * came back from the payment page. For Google Play, launchBilling must register this handler on
 * EventBus before launching. onEventGooglePurchaseResponse then unregisters it after every result
 * except code 24.
 */
package com.renvozo.mtgplaysub.flow

import com.renvozo.mtgplaysub.R
import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import app.analytics.SubStatistics
import com.renvozo.library.mtsubxml.api.ApiConstants
import billing2.BillingParams
import billing2.SkuBean
import billing.BillingConnection
import billing.CommonLaunchCallback
import billing.ConsumeTask
import billing.InAppPreConsumeTask
import billing.LaunchBillingCallback
import billing.PreConsumeListener
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import com.renvozo.iab.googlepay.GooglePayManager
import com.renvozo.iab.googlepay.event.MtLaunchBillingResultEvent
import com.renvozo.iab.googlepay.internal.util.ConfigStore
import com.renvozo.library.mtsub.core.utils.DataTypeAdapter
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.iab.googlepay.internal.util.ObjectMapTypeToken
import com.renvozo.iab.googlepay.internal.util.ObjectMapTypeTokenAlt
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.ac.ACValue
import com.renvozo.library.mtsub.core.api.CreateTradeRequest
import com.renvozo.library.mtsub.core.api.ProductsByThirdIdsRequest
import com.renvozo.library.mtsub.core.api.SubRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants
import appcontext.AppContextHolder
import dispatch.AppDispatchers
import app.flow.RequestHandler
import billing.model.ErrorData2
import billing.model.ListByThirdIdsReqData
import billing.model.PayInfoData
import billing.model.ProductListData
import billing.model.TransactionCreateData
import app.statistics.StatisticsHelper
import billing.query.BillingManager as GooglePayWorker
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles the payment step of a [CashierFlow].
 *
 * Handles Google Pay and Dukpay billing, event receiving
 * (EventBus for Google, lifecycle callbacks for Dukpay).
 */
class PayHandler : RequestHandler<CashierFlow> {

    /**
     * Replaced on each process call; DukpayLifecycleCallbacks reads it after its 500 ms delay, so
     * it refers to whatever request is current at that moment.
     */
    var currentRequest: CashierFlow? = null
    /**
     * DukpayLifecycleCallbacks starts the result query only while initialized and activityPaused
     * are true and loadingShown is false. It then sets loadingShown so later resumes do not start
     * a second query.
     */
    var initialized = false
    var activityPaused = false
    var loadingShown = false

    /**
     * lazy gives one callbacks object per handler, so unregisterDukpayCallbacks always passes that
     * same instance; reading value there creates it if it did not exist yet.
     */
    internal val dukpayCallbacks = lazy { DukpayLifecycleCallbacks(this) }

    /**
     * Each branch hands its outcome to a callback object and never returns a value. The Dukpay and
     * plain trade branches issue one CreateTradeRequest; the subscription branch does its work
     * inside a coroutine.
     */
    override fun process(request: CashierFlow) {
        val request1 = request.request
        // --- Payment channel selection ---
        val payChannel = request.payPlatform
        // Every non-Dukpay channel is recorded as "IAB", including the plain trade branch at the
        // end.
        AppContextHolder.payChannel = if (payChannel == MTSubConstants.OwnPayPlatform.DUKPAY) "dukpay" else "IAB"
        // Stored before any asynchronous work so every later callback can find the request.
        currentRequest = request

        if (payChannel == MTSubConstants.OwnPayPlatform.DUKPAY) {
            // Both trade-creation branches set platform 3 before posting.
            request1.platform = 3
            // A caller-supplied returnUrl is kept; a blank one is replaced only when
            // buildPaymentReturnUrl returns something non-blank, otherwise it stays blank.
            if (request1.returnUrl.isBlank()) {
                val returnUrl = buildPaymentReturnUrl()
                if (returnUrl.isNotBlank()) {
                    request1.returnUrl = returnUrl
                }
            }

            val callback = DukpayResponseCallback(request, this)
            CreateTradeRequest(request1).requestPost(
                callback, TransactionCreateData::class.java, false
            )
            // Ends here so the Google Play code below never runs for Dukpay.
            return
        }

        // --- Google Pay channel ---
        if (request1.productType == 2) {
            // productType 2 takes the subscription path: an optional product lookup, then a Play
            // Store details query. Every other value creates a trade handled by NotifyUrlCallback.
            AppDispatchers.scope.launch {
                request.startTimeMillis = System.currentTimeMillis()
                // Get third-party product info for subscriptions
                val thirdProductId = Ref.ObjectRef<String>()
                // The holder is handed to SubscribeFlowCallback; it stays "" when lastMessage is
                // empty or the lookup fails.
                thirdProductId.element = ""
                if (request.lastMessage.isNotEmpty()) {
                    var thirdProductObtained = ""
                    val lookupDone = CompletableDeferred<Unit>()
                    // The lookup is keyed by lastMessage and sessionId, with the fixed value 3 and
                    // the request's traceId.
                    val reqData = ListByThirdIdsReqData(request.lastMessage, request.sessionId, 3, request1.traceId)
                    ProductsByThirdIdsRequest(reqData)
                    .requestGet(object : MTSub.ApiCallback<ProductListData> {
                        override fun onCallback(requestBody: ProductListData) {
                            AppDispatchers.scope.launch {
                                // The first item whose groupId equals productGroupId, or is empty,
                                // wins and ends the loop. Each item skipped before it leaves a
                                // single space. Example: items A(groupId "g2") and B(groupId ""),
                                // productGroupId "g1": A sets " ", then B matches and its
                                // thirdProductId is kept. If no item matches the result is " ";
                                // empty data gives "".
                                for (item in requestBody.data) {
                                    // Take the item of the same group, or one without a group
                                    if (item.groupId == request1.productGroupId || TextUtils.isEmpty(item.groupId)) {
                                        thirdProductObtained = item.thirdProductId
                                        break
                                    }
                                    thirdProductObtained = " "
                                }
                                // Completing the deferred resumes the await below, so the Play
                                // query always waits until the lookup has finished or failed.
                                lookupDone.complete(Unit)
                            }
                        }

                        override fun onFailed2(error: ErrorData2) {
                            AppDispatchers.scope.launch {
                                // A failed lookup leaves the same empty value as skipping the
                                // lookup.
                                thirdProductObtained = ""
                                lookupDone.complete(Unit)
                            }
                        }
                    }, ProductListData::class.java)
                    // Suspends this coroutine until onCallback or onFailed2 completes the lookup.
                    lookupDone.await()
                    thirdProductId.element = thirdProductObtained
                }

                // Query the subscription details from Google Play
                val list = ArrayList<String>()
                // The details query uses the request's own thirdProductId; the looked-up value
                // reaches SubscribeFlowCallback only through the holder.
                list.add(request1.thirdProductId)
                GooglePayManager.querySubsSkuDetails(
                    list,
                    SubscribeFlowCallback(request, this@PayHandler, thirdProductId)
                )
            }
        } else {
            request1.platform = 3
            val callback = NotifyUrlCallback(request, this)
            CreateTradeRequest(request1).requestPost(callback, TransactionCreateData::class.java, false)
        }
    }

    // ========================
    // Dukpay lifecycle wiring
    // ========================

    /** Safely unregister the Dukpay lifecycle callback. */
    fun unregisterDukpayCallbacks(activity: Activity) {
        // Any exception thrown while unregistering is discarded, so the delayed coroutine in
        // DukpayLifecycleCallbacks goes on to the result query.
        runCatching {
            activity.application.unregisterActivityLifecycleCallbacks(
                dukpayCallbacks.value
            )
        }
    }

    /** Builds the Dukpay return URL; returns an empty string when none can be built. */
    private fun buildPaymentReturnUrl(): String {
        val urlBuilder = StringBuilder()
        // A null base URL becomes "" and so falls to "brandmain". Lowercasing with Locale.ROOT
        // makes the match ignore case.
        val apiBaseUrl = (ApiConstants.apiBaseUrl ?: "").lowercase(Locale.ROOT)
        val brandDomain = when {
            apiBaseUrl.contains("brand-one.example") -> "brandone"
            apiBaseUrl.contains("brand-two.example") -> "brandtwo"
            else -> "brandmain"
        }

        // A non-blank custom URL is returned unchanged, without the web-payment wrapper built
        // below.
        val customReturnUrl = AppContextHolder.customReturnUrl
        if (customReturnUrl.isNotBlank()) {
            return customReturnUrl
        }
        // The default return URL is used when non-blank; otherwise the package name forms a
        // "<package>://payment-return" scheme URL.
        val appReturnUrl = AppContextHolder.defaultReturnUrl.ifBlank {
            val packageName = AppContextHolder.context?.packageName.orEmpty()
            if (packageName.isNotBlank()) {
                "$packageName://payment-return"
            } else {
                // The failure is logged only in the PRE environment; elsewhere the blank result is
                // silent.
                if (AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE) {
                    Logger2.log("PaymentReturnUrl", null, CANNOT_BUILD_DEFAULT_APP_RETURN_URL)
                }
                ""
            }
        }

        // A blank return URL yields "", which process treats as "leave returnUrl as it was".
        if (appReturnUrl.isBlank()) {
            return ""
        }

        // The host is an environment prefix, a dot and the brand host, followed by the success
        // path. The app return URL is URL-encoded into the query, so "://" becomes "%3A%2F%2F".
        val paymentResultUrl = urlBuilder.append("https://").append(
            buildString {
                // The when covers all four environments, with PRE and DEV sharing one prefix;
                // adding an environment makes this fail to compile until it is mapped.
                append(when (AppContextHolder.apiEnvironment) {
                    MTSubAppOptions.ApiEnvironment.ONLINE -> "web-payment"
                    MTSubAppOptions.ApiEnvironment.BETA -> "beta-web-payment"
                    MTSubAppOptions.ApiEnvironment.PRE,
                    MTSubAppOptions.ApiEnvironment.DEV -> "pre-web-payment"
                })
                append('.')
                // Turns the brand key from above back into the brand's payment host; any other
                // value falls to the main host.
                append(when (brandDomain) {
                    "brandone" -> "brand-one.example"
                    "brandtwo" -> "brand-two.example"
                    else -> "brand-main.example"
                })
            }
        ).append("/payment/mobile-app/success")
            .append("?appReturnUrl=")
            .append(URLEncoder.encode(appReturnUrl, "UTF-8"))

        // The language parameter is added only when a language is set, and is URL-encoded like the
        // return URL.
        val language = AppContextHolder.language
        val finalUrl = paymentResultUrl
            .append(if (language.isNotBlank()) "&language=" + URLEncoder.encode(language, "UTF-8") else "")
            .toString()
        return finalUrl
    }

    /** Reports a billing result event with the details of the current request. */
    fun reportBillingResult(eventId: String, event: MtLaunchBillingResultEvent) {
        // currentRequest must be non-null here, because each !! throws otherwise. The parameter
        // names do not match the request fields they read, so keep both in step when editing.
        val params = HashMap<String, String>()
        params["google_play_version"] = "${currentRequest!!.lastState}"
        params["google_pay_init_result"] = "${currentRequest!!.cancelable}"
        params["payMessage"] = "$event"
        params["isSubType"] = "${currentRequest!!.enabled}"
        params["billingResponseCode"] = "${event.billingResponseCode}"
        params["payActionState"] = "${event.payActionState}"
        params["errorMsg"] = event.errorMsg ?: ""
        params["business_trace_id"] = currentRequest!!.request.traceId
        // Sends every collected field under the given event id with the fixed value 3.
        SubStatistics.sendEvent(eventId, 3, params)
    }

    // ========================
    // Google Pay result handler
    // ========================

    /**
     * Receives the Google Play purchase result via EventBus.
     * Reports analytics and passes the result to the current request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGooglePurchaseResponse(event: MtLaunchBillingResultEvent?) {
        // A null event skips straight to the EventBus cleanup at the end.
        event?.let {
            when {
                // This return leaves the whole function, so the unregister below is skipped for
                // code 24.
                event.billingResponseCode == 24 -> { // Last purchase not finished; stay registered
                    reportBillingResult("mtsub_google_pay_failed", event)
                    currentRequest?.onRequestError(ErrorData2("24", "上次支付未结束"))
                    return
                }
                // Code 1 is success; the time of the event is recorded before the result is handed
                // on.
                it.billingResponseCode == 1 -> {
                    currentRequest?.lastEventMillis = System.currentTimeMillis()
                    reportBillingResult("mtsub_google_pay_success", event)
                    // Called on every success, before the result is passed to the request.
                    MTSub.getGoogleHistorySkuList()
                    // Query-only flow: hand the event on to the next step
                    currentRequest?.let { request ->
                        if (request.isQueryFlow) {
                            // In a query flow the raw event is stored for the next handler, and
                            // the purchase callback is not called.
                            request.billingResultEvent = event
                            request.advanceChain()
                            return@let
                        }
                        // Purchase flow: build and return PayInfoData
                        val payInfoData = PayInfoData(
                            "", event.googleSingedData,
                            event.googleBillingParams.orderId
                        )
                        // The loading is hidden before the success callback runs.
                        request.hideRequestLoading()
                        request.successCallback?.onCallback(payInfoData)
                        // Cleared after use, so a repeated success event does not call the
                        // callback a second time.
                        request.successCallback = null
                    }
                }
                // User explicitly cancelled the purchase dialog
                event.billingResponseCode == 4 -> {
                    // Each failure branch reports an analytics event and then maps the billing
                    // code to its own error code, e.g. 4 to "20004".
                    reportBillingResult("mtsub_google_pay_cancel", event)
                    currentRequest?.onRequestError(ErrorData2("20004", "用户主动取消"))
                }
                it.billingResponseCode == 9 -> {
                    reportBillingResult("mtsub_google_pay_failed", event)
                    currentRequest?.onRequestError(ErrorData2("20009", "重复购买"))
                }
                it.billingResponseCode == 3 -> {
                    reportBillingResult("mtsub_google_pay_failed", event)
                    val response = ErrorData2("20026", "Google Play purchase is pending.")
                    currentRequest?.onRequestError(response)
                }
                it.billingResponseCode == 12 -> {
                    reportBillingResult("mtsub_google_pay_failed", event)
                    currentRequest?.onRequestError(ErrorData2("20012", "谷歌服务连接中断"))
                }
                (it.payActionState == 25) -> {
                    // Branch order matters: billingResponseCode is checked first, then
                    // payActionState. Example: code 6 with payActionState 25 reaches this branch
                    // and yields "20025".
                    reportBillingResult("mtsub_google_pay_failed", event)
                    currentRequest?.onRequestError(ErrorData2("20025", event.errorMsg))
                }
                (it.payActionState == 13) -> {
                    reportBillingResult("mtsub_google_pay_failed", event)
                    currentRequest?.onRequestError(ErrorData2("20013", event.errorMsg))
                }
                (it.payActionState >= 0) -> {
                    // Any other non-negative payActionState yields "20003". A negative state with
                    // no matching code falls to "20002".
                    reportBillingResult("mtsub_google_pay_failed", event)
                    currentRequest?.onRequestError(ErrorData2("20003", event.errorMsg))
                }
                else -> {
                    reportBillingResult("mtsub_google_pay_failed", event)
                    currentRequest?.onRequestError(ErrorData2("20002", "其他情况，支付失败"))
                }
            }
        }
        // Cleanup EventBus registration
        if (EventBus.getDefault().isRegistered(this))
            // Unregistering after a final result means the next launchBilling must register again.
            EventBus.getDefault().unregister(this)
    }

    /** Registers for the purchase result and launches Google Pay billing. */
    fun launchBilling(skuBean: SkuBean?, fragmentActivity: FragmentActivity?, googleBillingParams: BillingParams) {
        // The isRegistered check avoids EventBus's error on a duplicate register, and registering
        // first ensures a result posted during the launch is received.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        launchBilling2(skuBean, fragmentActivity, googleBillingParams)
    }

    /**
     * Validates the billing parameters and launches the Google Play billing flow
     * for [skuBean].
     */
    private fun launchBilling2(
        skuBean: SkuBean?,
        fragmentActivity: FragmentActivity?,
        googleBillingParams: BillingParams
    ) {
        LogUtils.log("[launchBilling]skuBean = [$skuBean]")
        googleBillingParams.skuBean = skuBean
        LogUtils.log("[launchBilling]activity = [$fragmentActivity], googleBillingParams = [$googleBillingParams]")
        // Guard: worker not initialized yet, log and return early
        val worker = GooglePayManager.worker
        // This early return posts no billing result, so the handler registered by launchBilling
        // stays registered.
        if (worker == null) {
            LogUtils.log("google pay worker null")
            return
        }
        StatisticsHelper.mid = googleBillingParams.merchantId.toString()
        StatisticsHelper.traceId = googleBillingParams.extraInfo
        // Report the payment start event.
        val skuId = skuBean?.productDetails?.productId ?: ""
        val orderSkuType = skuBean?.productDetails?.productType ?: ""
        val startParams = HashMap<String, String>(8)
        startParams["sku_id"] = skuId
        startParams["sku_type"] = orderSkuType
        StatisticsHelper.reportEvent("mtiab_payment_start", startParams)
        // A missing skuBean or activity posts code 6 with the same message for both cases.
        if (skuBean == null) {
            GooglePayWorker.postBillingResult(
                "skuBean == null || activity == null || googleBillingParams == null",
                6, googleBillingParams
            )
            return
        }
        if (fragmentActivity == null) {
            GooglePayWorker.postBillingResult(
                "skuBean == null || activity == null || googleBillingParams == null",
                6, googleBillingParams
            )
            return
        }
        // The purchase is blocked when gpCountry is in the interrupted list. The user sees a
        // localized toast, and code 5 is posted.
        if (ConfigStore.interruptedRegions.contains(ConfigStore.gpCountry)) {
            var errorMsg = ""
            val skuId = skuBean.productDetails.productId
            val gpCountry = ConfigStore.gpCountry
            val interruptedParams = HashMap<String, String>(8)
            interruptedParams["sku_id"] = skuId
            interruptedParams["gp_country"] = gpCountry
            StatisticsHelper.reportEvent("mtiab_purchase_interrupted_due_to_region", interruptedParams)
            // Get localized message from ConfigStore multiLanguageJson
            val multiLanguageJson = ConfigStore.multiLanguageJson
            if (multiLanguageJson.isNotEmpty()) {
                // DataTypeAdapter is registered for one map type, while parsing uses
                // ObjectMapTypeTokenAlt; the result is then cast to LinkedTreeMap.
                val gson = GsonBuilder()
                    .registerTypeAdapter(ObjectMapTypeToken().type, DataTypeAdapter())
                    .create()
                val jsonElement = gson.fromJson<Any>(multiLanguageJson, ObjectMapTypeTokenAlt().type)
                run breaking@ {
                    (jsonElement as LinkedTreeMap<String, Any>).let { localeMap ->
                        errorMsg = localeMap["en"]?.toString() ?: ""
                        // errorMsg starts as the "en" entry. The first entry whose key contains
                        // the mapped locale replaces it, and the labeled return ends the search.
                        for (localeEntry in localeMap.entries) {
                            val key = localeEntry.key
                            val lang = ConfigStore.gpCountry
                            // Each list is one comma-joined string, so contains tests a substring.
                            // Example: gpCountry "zh_cn" appears in the first list and maps to
                            // "zh-Hans". An unlisted value is used as-is.
                            var mappedLocale = when {
                                "zh-Hans,zh-hans,zh_hans,zh_cn,zh-cn,zh,zh_sg,zh_cn_#hans,zh_hk_#hans,zh_mo_#hans,zh_sg_#hans,bo,bo-cn,bo_cn,zh-hans-cn".contains(lang) -> "zh-Hans"
                                "zh-Hant,zh-hant,zh_hant,tw,zh-tw,zh_tw,zh-hans-hk,zh_hans_hk,zh_hk,zh-hk,zh_mo,zh_tw_#hant,zh_mo_#hant,zh_hk_#hant,zh_cn_#hant".contains(lang) -> "zh-Hant"
                                "en,en-US".contains(lang) -> "en"
                                "id,in_id,id-ID,in-ID".contains(lang) -> "id"
                                "th,th_th,th_th_th,th_th_th_#u-nu-thai".contains(lang) -> "th"
                                "vn,vi,vi_vn".contains(lang) -> "vi"
                                "kor,ko,ko_kr,ko_kp,kp".contains(lang) -> "ko"
                                "ja,ja-jp,ja_jp".contains(lang) -> "ja"
                                else -> lang
                            }
                            // The key is also matched by substring, so a key such as "zh-Hans-CN"
                            // matches "zh-Hans".
                            if (key.contains(mappedLocale)) {
                                errorMsg = localeEntry.value.toString()
                                return@breaking
                            }
                        }
                    }
                }
            }
            // Used when the JSON is empty or gives an empty message.
            if (errorMsg.isEmpty()) {
                errorMsg = "Product is not available in the current region. Please use a Google account from a different region to make the purchase."
            }
            // Show Toast for immediate user awareness
            val layout = LayoutInflater.from(fragmentActivity).inflate(R.layout.layout_center_gravity_toast, null)
            // A custom layout centered on screen with LENGTH_LONG shows the message; the text is
            // set only if the view has the tv_toast id.
            val contentView = layout.findViewById<TextView>(R.id.tv_toast)
            contentView?.text = errorMsg
            val toast = Toast(fragmentActivity)
            toast.duration = Toast.LENGTH_LONG
            toast.view = layout
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            // The same message that was shown in the toast is posted with code 5.
            GooglePayWorker.postBillingResult(errorMsg, 5, googleBillingParams)
            return
        }
        // This request event is reported only after the region check has passed.
        val paymentStartParams = HashMap<String, String>(8)
        paymentStartParams["sku_id"] = skuBean.productDetails.productId
        paymentStartParams["billing_params"] = googleBillingParams.toString()
        paymentStartParams["sku_type"] = googleBillingParams.skuType
        StatisticsHelper.reportEvent("mtiab_payment_request", paymentStartParams)
        // Validate the billing parameters
        val invalidParams = arrayListOf<String>()
        // Every failing check is collected before anything is posted. Example: empty gid plus
        // merchantId 0 gives one code-6 message listing both, joined by a full-width comma.
        if (TextUtils.isEmpty(skuBean.productDetails.productId))
            invalidParams.add("sku为空")
        if (fragmentActivity.isFinishing)
            invalidParams.add("activity已结束")
        if (TextUtils.isEmpty(googleBillingParams.gid))
            invalidParams.add("gid为空")
        if (googleBillingParams.merchantId <= 0) {
            invalidParams.add("merchantId无效")
        }
        // Subscriptions ("subs") are exempt from the orderId and serverNotifyUrl checks.
        if ("subs" != googleBillingParams.skuType &&
            TextUtils.isEmpty(googleBillingParams.orderId)
        ) {
            invalidParams.add("非订阅商品但orderId为空")
        }
        if ("subs" != googleBillingParams.skuType &&
            TextUtils.isEmpty(googleBillingParams.serverNotifyUrl)
        ) {
            invalidParams.add("非订阅商品但serverNotifyUrl为空")
        }
        if (invalidParams.isNotEmpty()) {
            GooglePayWorker.postBillingResult(
                "参数不合法：" + invalidParams.joinToString("，"),
                6, googleBillingParams
            )
            return
        }
        // Launch the in-app billing
        if (!worker.isReady()) {
            // A worker that exists but is not ready posts code 20.
            GooglePayWorker.postBillingResult(
                "BillingManager为空",
                20, googleBillingParams
            )
            return
        }
        // The stateHolder status acts as a single-flight guard: -1 means idle, and 3 is set once
        // this launch proceeds.
        worker.billingClient.let { billingClient ->
            // A state other than -1 means an earlier billing flow is still running
            if (billingClient.stateHolder.status != -1) {
                // Code 24 is the code onEventGooglePurchaseResponse treats as an unfinished
                // previous purchase.
                LogUtils.info("last launch billing not finish, so return")
                billingClient.resultNotifier.postFailureEvent(
                    "last launch billing not finish",
                    24,
                    billingClient.stateHolder.status, googleBillingParams
                )
                return
            }
            // Set before the cache lookup, so a concurrent launch is turned away by the check
            // above.
            billingClient.stateHolder.status = 3
            // Retrieve the SkuBean with full ProductDetails from the cache map
            var sku: SkuBean? = billingClient.getCacheMap(
                skuBean.productDetails.productType, false
            )[skuBean.productDetails.productId] as SkuBean?
            if ("subs" == skuBean.productDetails.productType && sku != null) {
                // For subscriptions, the cached entry is narrowed to the offer the caller chose; a
                // null offerId is passed through as-is.
                sku = sku.selectOffer(skuBean.offerDetails?.offerId)
            }
            // A cache miss, or an entry with an empty productId, posts code 23.
            if (sku == null || TextUtils.isEmpty(sku.productDetails.productId)) {
                LogUtils.warn("can't get SkuDetails from hashmap, please check it again.")
                billingClient.notifyError(
                    "can't get SkuDetails from hashmap",
                    23,
                    googleBillingParams
                )
                return
            }
            // Records each launched product's type by product id.
            billingClient.skuOverrides[sku.productDetails.productId] = sku.productDetails.productType
            // A WeakReference lets the client reach the activity without keeping a finished
            // Activity in memory.
            billingClient.activityRef = WeakReference(fragmentActivity)
            val launchCallback = LaunchBillingCallback(
                billingClient, googleBillingParams, sku, fragmentActivity
            )
            // Three routes: consumable in-app items go through a consume task, other in-app items
            // create an order, and every non-"inapp" type launches directly.
            if ("inapp" == skuBean.productDetails.productType) {
                if ("inapp_consume" == googleBillingParams.skuType) {
                    val productId = sku.productDetails.productId
                    val consumeCallback = ConsumeTask(
                        billingClient, sku, googleBillingParams, launchCallback
                    )
                    if (productId.isNullOrEmpty()) {
                        // Empty productId: skip pre-consume, directly call consume callback
                        consumeCallback.consumePurchase()
                    } else {
                        // Non-empty productId: query existing unconsumed purchases before launching billing
                        val preConsumeTask = InAppPreConsumeTask(consumeCallback, billingClient, productId)
                        // Checks for existing unconsumed purchases of this product before the
                        // consume task runs.
                        BillingConnection.executeRequest(
                            billingClient.connectionManager,
                            preConsumeTask, PreConsumeListener(consumeCallback)
                        )
                    }
                } else {
                    // Regular in-app product (non-consume)
                    billingClient.createOrder(sku, googleBillingParams, launchCallback)
                }
            } else {
                // Subscription product: directly launch billing flow
                BillingConnection.executeRequest(
                    billingClient.connectionManager, launchCallback, CommonLaunchCallback(billingClient)
                )
            }
        }
    }

    /** Joins the gid, the product id and the product type with '&'. */
    fun buildKey(productId: String, productType: String): String {
        // Example: gid "g", productId "p", productType "subs" gives "g&p&subs". When
        // ACValue.isOrig is false the gid part is empty, giving "&p&subs".
        val buffer = StringBuilder()
        var gid = ""
        try {
            // If reading ACValue.isOrig throws, the catch still uses SubRequest.gid.
            if (ACValue.isOrig) {
                gid = SubRequest.gid
            }
        } catch (ignore: Throwable) {
            gid = SubRequest.gid
        }
        buffer.append(gid).append('&').append(productId).append('&').append(productType)
        return buffer.toString()
    }

    companion object {
        /**
         * Logged by buildPaymentReturnUrl only in the PRE environment, when neither a default URL
         * nor a package name is available.
         */
        private const val CANNOT_BUILD_DEFAULT_APP_RETURN_URL = "Cannot build default app return URL: application context is unavailable"
    }
}
