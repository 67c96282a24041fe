package com.renvozo.library.mtsub

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.billing.HistoryCallback
import app.billing.ListCallback
import appcontext.AppContextHolder
import billing.model.AgentData
import billing.model.CommandRequestData
import billing.model.EntranceBannerListByGroupReqData
import billing.model.EntranceCategoryConfigReqData
import billing.model.EntranceCategoryListReqData
import billing.model.EntranceProductByBizCodeReqData
import billing.model.EntranceProductByFunctionReqData
import billing.model.EntranceReqData
import billing.model.ErrorData2
import billing.model.FunctionPriceReqData
import billing.model.GetMarketingModuleReqData
import billing.model.GetTransactionIdReqData
import billing.model.GetValidContractByGroupReqData
import billing.model.GidsData
import billing.model.PayOrderReqData
import billing.model.PopupConfigReqData
import billing.model.ProgressCheckReqData
import billing.model.RenewLevelReqData
import billing.model.RepeatPurchasePopupReqData
import billing.model.RetentionJudgeReqData
import billing.model.RightsInfoReqData
import billing.model.TransactionCreateReqData
import billing.model.UseRedeemCodeReqData
import billing.model.VipInfoByEntranceReqData
import billing.model.VipInfoByGroupReqData
import billing.model.VirtualCurrencyBalanceReqData
import billing2.PurchaseInfo
import com.android.billingclient.api.PurchaseHistoryRecord
import com.renvozo.iab.googlepay.GooglePayManager
import com.renvozo.library.mtsub.core.MTSubLogic
import com.renvozo.library.mtsub.core.api.AccountBalanceQueryRequest
import com.renvozo.library.mtsub.core.api.AllValidContractRequest
import com.renvozo.library.mtsub.core.api.AppConfigRequest
import com.renvozo.library.mtsub.core.api.CommandRequest
import com.renvozo.library.mtsub.core.api.DeviceChangeRequest
import com.renvozo.library.mtsub.core.api.EntranceBannerListRequest
import com.renvozo.library.mtsub.core.api.EntranceByBizCodeRequest2
import com.renvozo.library.mtsub.core.api.EntranceCategoryConfigRequest
import com.renvozo.library.mtsub.core.api.EntranceCategoryListRequest
import com.renvozo.library.mtsub.core.api.EntrancePopupConfigRequest
import com.renvozo.library.mtsub.core.api.FunctionPriceGetRequest
import com.renvozo.library.mtsub.core.api.FunctionUserCheckRequest
import com.renvozo.library.mtsub.core.api.FunctionUserConsumeRequest
import com.renvozo.library.mtsub.core.api.GoogleIdRequest
import com.renvozo.library.mtsub.core.api.GoogleRenewLevelRequest
import com.renvozo.library.mtsub.core.api.MarketingModuleRequest
import com.renvozo.library.mtsub.core.api.ProductLevelUpExplainRequest
import com.renvozo.library.mtsub.core.api.ProductsByFunctionRequest
import com.renvozo.library.mtsub.core.api.ProductsGroupRequest
import com.renvozo.library.mtsub.core.api.ProgressCheckRequest
import com.renvozo.library.mtsub.core.api.RelieveContractRequest
import com.renvozo.library.mtsub.core.api.RepeatPurchasePopupRequest
import com.renvozo.library.mtsub.core.api.RetentionJudgeRequest
import com.renvozo.library.mtsub.core.api.RetentionReceiveRequest
import com.renvozo.library.mtsub.core.api.RightsInfoRequest
import com.renvozo.library.mtsub.core.api.SettlementRequest
import com.renvozo.library.mtsub.core.api.SubRequest
import com.renvozo.library.mtsub.core.api.UseRedeemCodeRequest
import com.renvozo.library.mtsub.core.api.ValidContractByGroupRequest
import com.renvozo.library.mtsub.core.api.VcBalanceRequest
import com.renvozo.library.mtsub.core.api.VipInfoByEntranceRequest
import com.renvozo.library.mtsub.core.api.VipInfoByGroupRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import core.ConfigLock
import dispatch.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.AbstractList
import java.util.UUID

/**
 * Entry point of the subscription and credit SDK: initialisation, the server API calls and the
 * Google Play payment flow. Every call that reaches the server answers through an [ApiCallback]
 * on the main thread.
 */
object MTSub {

    /** Theme of the cashier pages (Dukpay checkout and pay dialogs). */
    @JvmStatic
    var cashierTheme: Int = 0
        private set

    /** Shows and hides the loading dialog while a payment is running. */
    @JvmStatic
    var loadingCallback: PayDialogCallback? = null
        private set

    @JvmStatic
    fun init(context: Context, channel: MTSubAppOptions.Channel, options: MTSubAppOptions) {
        MTSubLogic.init(context, channel, options)
    }

    /** Sets the IAB product used to check the Play account and forces a token refresh when asked. */
    @JvmStatic
    fun setIabConfig(productId: String, refresh: Boolean) {
        setIabConfig(productId, AppContextHolder.iabConfigKey, refresh)
    }

    @JvmStatic
    fun setIabConfig(configId: String, configKey: String, refresh: Boolean) {
        AppContextHolder.iabConfigId = configId
        AppContextHolder.iabConfigKey = configKey
        AppContextHolder.iabEnabled = configId.isNotEmpty()
        if (refresh) {
            tryGetCountryCode(true, "iab_config", false, 3, 0L)
            getGoogleHistorySkuList()
        }
    }

    @JvmStatic
    fun setGid(gid: String) {
        SubRequest.gid = gid
        AppContextHolder.cachedGid = gid
    }

    @JvmStatic
    fun setUserIdAccessToken(accessToken: String?) {
        SubRequest.cachedToken = accessToken
    }

    @JvmStatic
    fun setCashierTheme(theme: Int) {
        cashierTheme = theme
    }

    @JvmStatic
    fun setCustomLoadingCallback(callback: PayDialogCallback?) {
        loadingCallback = callback
    }

    /** Hides the loading dialog of the running payment, if one is shown. */
    @JvmStatic
    fun closePayDialog() {
        val context = AppContextHolder.context ?: return
        loadingCallback?.onDismiss(context)
    }

    /** When on, payments wait until the Play billing client is ready. */
    @JvmStatic
    fun setBillingClientReadyInterrupt(enabled: Boolean) {
        AppContextHolder.billingCheckEnabled = enabled
    }

    @JvmStatic
    fun billingClientIsReady(): Boolean = GooglePayManager.isReady()

    /** Country of the Play account, or "" while unknown. */
    @JvmStatic
    fun googleAccountCountry(): String = AppContextHolder.country.orEmpty()

    /** Opens the Play subscriptions page, for one product when [sku] is given. */
    @JvmStatic
    fun openPlayStoreSubscriptions(context: Context, sku: String) {
        val uri = if (sku.isEmpty()) {
            Uri.parse("https://play.google.com/store/account/subscriptions")
        } else {
            Uri.parse("https://play.google.com/store/account/subscriptions?sku=$sku&package=${context.packageName}")
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            app.analytics.Logger2.error("MTSub", e, "openPlayStoreSubscriptions")
        }
    }

    // ==================== Play account state ====================

    /** Starts a fresh lookup of the subscriptions bought with this Play account. */
    @JvmStatic
    fun getGoogleHistorySkuList() {
        val requestId = synchronized(ConfigLock) { ++ConfigLock.currentRequestId }
        tryGetHistorySkuList(requestId, 3, 0L)
    }

    @JvmStatic
    fun tryGetHistorySkuList(requestId: Long, retryCount: Int, delayMillis: Long) {
        AppDispatchers.backgroundScope.launch {
            if (delayMillis > 0) delay(delayMillis)
            val callback = HistorySkuListCallback(requestId, retryCount)
            GooglePayManager.queryHistoryPurchase("subs", object : HistoryCallback {
                override fun onError(code: Int, message: String?) {
                    callback.onFailed(message.orEmpty())
                }

                override fun onHistoryLoaded(records: MutableList<PurchaseHistoryRecord>) {
                    callback.onComplete(records.flatMap { it.products }.distinct().joinToString(","))
                }
            })
        }
    }

    @JvmStatic
    fun tryGetCountryCode(refresh: Boolean, source: String, useCache: Boolean, retryCount: Int, delayMillis: Long) {
        if (useCache && !refresh && !AppContextHolder.country.isNullOrEmpty()) return
        AppDispatchers.backgroundScope.launch {
            if (delayMillis > 0) delay(delayMillis)
            val callback = CountryCodeRetryCallback(source, retryCount, refresh, useCache)
            val productId = AppContextHolder.iabConfigId
            if (productId.isEmpty()) {
                callback.onFailed("no iab product")
                return@launch
            }
            GooglePayManager.queryCountryCode(object : app.billing.ResultCallback {
                override fun onComplete(country: String) = callback.onComplete(country)
                override fun onFailed(result: String) = callback.onFailed(result)
            }, productId, true)
        }
    }

    /**
     * Tells whether the Play purchases of this device are bound to another account: status 0 when
     * none is, otherwise 1 with the bound ids and the current ones. Product "1" means
     * subscriptions, any other one-time products.
     */
    @JvmStatic
    fun getIabTokenValid(productId: String, userId: String, callback: PayCallback) {
        queryPurchaseTokens(if (productId == "1") "subs" else "inapp", object : ApiCallback<List<String>> {
            override fun onCallback(requestBody: List<String>) {
                if (requestBody.isEmpty()) {
                    callback.onStatus(0, "", "", userId, SubRequest.gid)
                    return
                }
                val request = GetTransactionIdReqData(AppContextHolder.appId, requestBody.joinToString(","), UUID.randomUUID().toString())
                GoogleIdRequest(request).requestGet(object : ApiCallback<GidsData> {
                    override fun onCallback(requestBody: GidsData) {
                        val bound = requestBody.data.orEmpty().firstOrNull {
                            (!it.gid.isNullOrBlank() && it.gid != SubRequest.gid) ||
                                (!it.uid.isNullOrBlank() && it.uid != userId)
                        }
                        if (bound == null) {
                            callback.onStatus(0, "", "", userId, SubRequest.gid)
                        } else {
                            callback.onStatus(1, bound.uid.orEmpty(), bound.gid.orEmpty(), userId, SubRequest.gid)
                        }
                    }

                    override fun onFailed2(error: ErrorData2) {
                        callback.onError(error.message)
                    }
                }, GidsData::class.java)
            }

            override fun onFailed2(error: ErrorData2) {
                callback.onError(error.message)
            }
        })
    }

    /**
     * Answers with the Play subscription tokens of this device that are bound to another gid,
     * joined with commas ("" when none is), so they can be moved to this device.
     */
    @JvmStatic
    @JvmOverloads
    fun gidRightCheck(appId: Long, callback: ApiCallback<String>, traceId: String = UUID.randomUUID().toString()) {
        queryPurchaseTokens("subs", object : ApiCallback<List<String>> {
            override fun onCallback(requestBody: List<String>) {
                if (requestBody.isEmpty()) {
                    callback.onCallback("")
                    return
                }
                val request = GetTransactionIdReqData(appId.toString(), requestBody.joinToString(","), traceId)
                GoogleIdRequest(request).requestGet(object : ApiCallback<GidsData> {
                    override fun onCallback(requestBody: GidsData) {
                        callback.onCallback(requestBody.data.orEmpty()
                            .filter { !it.gid.isNullOrBlank() && it.gid != SubRequest.gid }
                            .mapNotNull { it.purchase_token }
                            .joinToString(","))
                    }

                    override fun onFailed2(error: ErrorData2) = callback.onFailed2(error)
                }, GidsData::class.java)
            }

            override fun onFailed2(error: ErrorData2) = callback.onFailed2(error)
        })
    }

    /** Purchase tokens of the Play purchases of [skuType]; fails with "20" while Play is not ready. */
    private fun queryPurchaseTokens(skuType: String, callback: ApiCallback<List<String>>) {
        val listCallback = object : ListCallback {
            override fun onError(code: Int, message: String?) {
                callback.onFailed2(ErrorData2(code.toString(), message ?: "query purchases failed"))
            }

            override fun onListLoaded(result: AbstractList<PurchaseInfo>) {
                callback.onCallback(result.map { it.purchaseToken })
            }
        }
        if (!GooglePayManager.isReady()) {
            listCallback.onError(20, "google pay not ready")
        } else if (skuType == "subs") {
            GooglePayManager.querySubsPurchases(listCallback, false)
        } else {
            GooglePayManager.queryInAppPurchases(listCallback)
        }
    }

    // ==================== Payment ====================

    /**
     * Pays for the product of [request] on the current platform and checks the order with the
     * server; the result reaches [callback].
     */
    @JvmStatic
    @JvmOverloads
    fun payAndCheckProgress(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        type: Int,
        callback: ApiCallback<Any>,
        orderFetchTimeout: Long = 0L,
        payPlatform: OwnPayPlatform? = null,
        staticsParams: Map<*, *> = emptyMap<String, String>(),
    ) {
        MTSubLogic.pay(activity, request, type, callback, orderFetchTimeout, payPlatform, staticsParams)
    }

    @JvmStatic
    fun progressCheck(request: ProgressCheckReqData, callback: ApiCallback<billing.model.PayResultListener>) {
        ProgressCheckRequest(request).requestGet(callback, billing.model.PayResultListener::class.java)
    }

    @JvmStatic
    fun deviceChange(request: GetTransactionIdReqData, callback: ApiCallback<billing.model.CommonData>) {
        DeviceChangeRequest(request).requestPost(callback, billing.model.CommonData::class.java, false)
    }

    @JvmStatic
    fun getRenewLevelRequest(request: RenewLevelReqData, callback: ApiCallback<billing.model.Job>) {
        GoogleRenewLevelRequest(request).requestPost(callback, billing.model.Job::class.java, false)
    }

    // ==================== Products and entrances ====================

    @JvmStatic
    fun entranceCategoryConfigListGyGroupRequest(
        request: EntranceCategoryConfigReqData,
        callback: ApiCallback<billing.model.EntranceCategoryConfigListData>
    ) {
        EntranceCategoryConfigRequest(request).requestGet(callback, billing.model.EntranceCategoryConfigListData::class.java)
    }

    @JvmStatic
    fun getEntranceCategoryListByGroup(
        entranceCategoryListReqModel: EntranceCategoryListReqData,
        callback: ApiCallback<billing.model.CategoriesData>
    ) {
        EntranceCategoryListRequest(entranceCategoryListReqModel).requestGet(callback, billing.model.CategoriesData::class.java)
    }

    @JvmStatic
    fun getEntranceBannerListByGroupRequest(
        request: EntranceBannerListByGroupReqData,
        callback: ApiCallback<billing.model.BannersData>
    ) {
        EntranceBannerListRequest(request).requestGet(callback, billing.model.BannersData::class.java)
    }

    @JvmStatic
    fun getEntranceProductsGroup(
        request: EntranceProductByBizCodeReqData,
        callback: ApiCallback<billing.model.ProductListsData>
    ) {
        ProductsGroupRequest(request, MTSubLogic.channel).requestGet(callback, billing.model.ProductListsData::class.java)
    }

    /** Credit (meidou) products of an entrance; [T] is the product shape the caller reads. */
    fun getMeiDouEntranceProducts(
        appId: Long,
        entranceBizCode: String,
        callback: ApiCallback<billing.model.ProductListData>,
        showLoading: Boolean,
        traceId: String = UUID.randomUUID().toString(),
        source: String = "",
    ) {
        val request = EntranceReqData(appId, entranceBizCode, showLoading, traceId)
        EntranceByBizCodeRequest2(request).requestGet(callback, billing.model.ProductListData::class.java)
    }

    @JvmStatic
    @JvmOverloads
    fun getEntranceProductsByFunction(
        appId: Long,
        functionCode: String,
        count: Int,
        callback: ApiCallback<billing.model.GetEntranceProductsByFunctionData>,
        traceId: String,
        customData: String = "",
    ) {
        val request = EntranceProductByFunctionReqData(functionCode, appId, count.toString(), traceId).apply {
            this.customData = customData
        }
        ProductsByFunctionRequest(request).requestGet(callback, billing.model.GetEntranceProductsByFunctionData::class.java)
    }

    @JvmStatic
    fun getMarketingModuleDataRequest(
        request: GetMarketingModuleReqData,
        callback: ApiCallback<billing.model.MarketingModule>,
        appointVipType: Boolean = false
    ) {
        MarketingModuleRequest(request, appointVipType).requestGet(callback, billing.model.MarketingModule::class.java)
    }

    @JvmStatic
    fun getPopupConfigRequest(request: PopupConfigReqData, callback: ApiCallback<billing.model.PopupConfigData>) {
        EntrancePopupConfigRequest(request).requestGet(callback, billing.model.PopupConfigData::class.java)
    }

    @JvmStatic
    fun getProductLevelUpExplainRequest(
        productId: String,
        callback: ApiCallback<billing.model.ProductLevelUpExplainData>,
        traceId: String = UUID.randomUUID().toString(),
    ) {
        ProductLevelUpExplainRequest(productId, traceId)
            .requestGet(callback, billing.model.ProductLevelUpExplainData::class.java)
    }

    // ==================== Membership ====================

    @JvmStatic
    fun getVipInfoByGroup(request: VipInfoByGroupReqData, callback: ApiCallback<billing.model.VipInfoByEntranceData>) {
        VipInfoByGroupRequest(request).requestGet(callback, billing.model.VipInfoByEntranceData::class.java)
    }

    @JvmStatic
    fun getVipInfoByEntrance(
        request: VipInfoByEntranceReqData,
        callback: ApiCallback<billing.model.VipInfoByEntranceData>
    ) {
        VipInfoByEntranceRequest(request).requestGet(callback, billing.model.VipInfoByEntranceData::class.java)
    }

    @JvmStatic
    fun getRightsInfo(request: RightsInfoReqData, callback: ApiCallback<billing.model.UserRightsInfoData>) {
        RightsInfoRequest(request).requestGet(callback, billing.model.UserRightsInfoData::class.java)
    }

    @JvmStatic
    fun getAllValidContractRequest(
        request: GetValidContractByGroupReqData,
        callback: ApiCallback<billing.model.GetValidContractData>
    ) {
        AllValidContractRequest(request).requestGet(callback, billing.model.GetValidContractData::class.java)
    }

    fun getValidContractByGroupRequest(
        request: GetValidContractByGroupReqData,
        callback: ApiCallback<billing.model.GetValidContractData>
    ) {
        ValidContractByGroupRequest(request).requestGet(callback, billing.model.GetValidContractData::class.java)
    }

    @JvmStatic
    fun relieveContract(
        contractId: String,
        accountId: String,
        accountType: Int,
        callback: ApiCallback<billing.model.CommonData>,
        traceId: String,
    ) {
        RelieveContractRequest(accountType, contractId, accountId, traceId)
            .requestPost(callback, billing.model.CommonData::class.java, false)
    }

    @JvmStatic
    fun promoteRetentionJudgeRequest(
        request: RetentionJudgeReqData,
        callback: ApiCallback<billing.model.RetentionJudgeData>
    ) {
        RetentionJudgeRequest(request).requestGet(callback, billing.model.RetentionJudgeData::class.java)
    }

    @JvmStatic
    fun retentionReceiveRequest(request: RetentionJudgeReqData, callback: ApiCallback<billing.model.CommonData>) {
        RetentionReceiveRequest(request).requestPost(callback, billing.model.CommonData::class.java, false)
    }

    @JvmStatic
    fun userRepeatPurchasePopupDataRequest(
        request: RepeatPurchasePopupReqData,
        callback: ApiCallback<billing.model.LoginVipData>
    ) {
        RepeatPurchasePopupRequest(request).requestGet(callback, billing.model.LoginVipData::class.java)
    }

    @JvmStatic
    fun useRedeemCode(request: UseRedeemCodeReqData, callback: ApiCallback<billing.model.UseRedeemCodeData>) {
        UseRedeemCodeRequest(request).requestPost(callback, billing.model.UseRedeemCodeData::class.java, false)
    }

    // ==================== Credits and functions ====================

    @JvmStatic
    @JvmOverloads
    fun getVirtualCurrencyBalance(
        appId: Long,
        callback: ApiCallback<billing.model.BalanceResponse>,
        traceId: String = UUID.randomUUID().toString(),
        reqData: VirtualCurrencyBalanceReqData = VirtualCurrencyBalanceReqData(),
    ) {
        VcBalanceRequest(appId.toString(), traceId, reqData)
            .requestGet(callback, billing.model.BalanceResponse::class.java)
    }

    @JvmStatic
    fun queryAccountBalance(
        callback: ApiCallback<billing.model.AccountBalanceData>,
        traceId: String,
        reqData: VirtualCurrencyBalanceReqData,
    ) {
        AccountBalanceQueryRequest(traceId, reqData).requestGet(callback, billing.model.AccountBalanceData::class.java)
    }

    @JvmStatic
    fun getVCSettlementRequest(request: PayOrderReqData, callback: ApiCallback<billing.model.PayResultData>) {
        SettlementRequest(request).requestPost(callback, billing.model.PayResultData::class.java, false)
    }

    @JvmStatic
    fun getFunctionPrice(request: FunctionPriceReqData, callback: ApiCallback<billing.model.FunctionPriceData>) {
        FunctionPriceGetRequest(request).requestGet(callback, billing.model.FunctionPriceData::class.java)
    }

    @JvmStatic
    @JvmOverloads
    fun functionUserCheck(
        appId: Long,
        functionCode: String,
        count: Int,
        callback: ApiCallback<billing.model.FunctionPriceData>,
        traceId: String,
        customData: String = "",
        memberGroup: String = "",
    ) {
        FunctionUserCheckRequest(appId.toString(), functionCode, count.toString(), traceId, customData, memberGroup)
            .requestGet(callback, billing.model.FunctionPriceData::class.java)
    }

    /** Spends [count] uses of a paid function; [messageId] keeps a retried call from spending twice. */
    @JvmStatic
    @JvmOverloads
    fun functionUserConsume(
        appId: Long,
        functionCode: String,
        count: Int,
        messageId: String,
        callback: ApiCallback<billing.model.BillingReadyChecker>,
        traceId: String = UUID.randomUUID().toString(),
        customData: String = "",
        memberGroup: String = "",
    ) {
        FunctionUserConsumeRequest(appId.toString(), functionCode, count.toString(), messageId, traceId, customData, memberGroup)
            .requestPost(callback, billing.model.BillingReadyChecker::class.java, false)
    }

    // ==================== Configs and pass-through ====================

    /** Loads the server configs of the app; the cached etag lets the server answer "unchanged". */
    @JvmStatic
    fun getConfigAll(context: Context?, appConfigCallback: AppConfigRequest.AppConfigCallback) {
        val appContext = context ?: AppContextHolder.appContext
        if (appContext == null) {
            appConfigCallback.onFailure(ErrorData2("30405", "sdk_not_initialized"))
            return
        }
        val appId = AppContextHolder.appId
        // The etag saved with the last full config, so the server can answer "unchanged" (304).
        val savedEtag = appContext.getSharedPreferences("mtsub_share_pref", 0).getString("c_e", "").orEmpty()
        val etag = String(android.util.Base64.decode(savedEtag, android.util.Base64.DEFAULT))
        MTSubLogic.fetchAppConfig(
            "100", appId, etag, "mtsub_sdk_config",
            com.renvozo.library.mtsub.core.ETagCacheCallback(appId, appConfigCallback, appContext)
        )
    }

    /** Sends a request the H5 page built itself; the raw answer reaches [callback]. */
    @JvmStatic
    internal fun commandRequest(request: CommandRequestData, callback: ResultCallback) {
        val subRequest = CommandRequest(request)
        if (request.method.equals("get", ignoreCase = true)) subRequest.subAgencyGet(callback)
        else subRequest.subAgencyPost(callback)
    }

    // ==================== Callbacks ====================

    /** Answer of a server call; only one of onCallback and onFailed2 is called. */
    interface ApiCallback<in T> {
        /**
         * When true the request keeps only a weak reference, so a callback held by a closed page
         * can be collected.
         */
        fun isHandled(): Boolean = false

        fun onCallback(requestBody: T)

        fun onFailed2(error: ErrorData2) {
            onFailed(error)
        }

        fun onFailed(error: ErrorData2) {}
    }

    interface MTSubCallback<in T> : ApiCallback<T>

    /** Shows and hides the loading dialog of a payment. */
    interface PayDialogCallback {
        fun onShow(context: Context)
        fun onDismiss(context: Context)
    }

    /** Raw answer of a pass-through request. */
    internal interface ResultCallback {
        fun onResult(returnBody: AgentData)
    }

    /** Told each time a subscription event is reported. */
    interface TrackListener {
        fun onTrack()
    }

    /** Binding of the Play purchases of this device to accounts. */
    interface PayCallback {
        fun onStatus(status: Int, bindUid: String, bindGid: String, nowUid: String, nowGid: String)
        fun onError(msg: String)
    }

    interface HistorySkuCallback {
        fun onComplete(skuList: String)
        fun onFailed(msg: String)
    }

    interface CountryCodeCallback {
        fun onComplete(country: String)
        fun onFailed(msg: String)
    }

    interface CountryCallback {
        fun onCountry(country: String)
    }

    interface SkuListCallback {
        fun onSkuList(skuList: List<String>)
    }
}
