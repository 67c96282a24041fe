/*
 * Wraps the MTSub billing client for the subscription window: most methods build a request object
 * from their arguments and the buyer held in BuyerStore, send it, and pass the result to a
 * RequestCallback or resume a coroutine. The handlers written in this object follow one order:
 * onComplete before the request, then onCancel and either onSuccess or onError once it returns,
 * each sent through runOnMainThread. This lets UI code show a loading dialog on onComplete and
 * hide it on onCancel. Two timestamps shared across the object allow one VIP-info lookup per 1000
 * ms and one order per 3000 ms. The device-restore flow chains checkGidRight, loginWithToken and
 * changeDevice, showing and hiding the loading dialog and choosing the closing message.
 */
package com.renvozo.library.mtsubxml.api

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import billing.model.MarketingModule
import billing.model.PopupConfigData
import billing.model.PayResultListener
import billing.model.EntranceCategoryConfigReqData
import billing.model.EntranceProductByBizCodeReqData
import billing.model.ErrorData2
import billing.model.GetMarketingModuleReqData
import billing.model.GetTransactionIdReqData
import billing.model.GetValidContractByGroupReqData
import billing.model.GetValidContractData
import billing.model.PopupConfigReqData
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import billing.model.VipInfoByEntranceReqData
import billing.model.CommonData
import com.google.gson.Gson
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.CacheEntryRemover
import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams
import com.renvozo.library.mtsubxml.ui.TabRightsResultHandler
import com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog
import app.analytics.Logger2
import app.analytics.SubStatistics
import app.archive.ApkSignatureChecker
import app.account2.MTAccountProvider
import app.account2.SessionHolder
import app.pricing.SubscribeTrackHelper
import app.pricing.VipSubToastManager
import app.subscription2.SubscriptionErrorChecks
import subscription.buyer.BuyerParams
import subscription.buyer.BuyerStore
import appcontext.AppContextHolder
import java.util.AbstractMap
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.suspendCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import billing.model.EntranceCategoryConfigListData

/**
 * VIP订阅API助手类
 * 用于管理订阅相关的API调用：获取入口产品、获取VIP信息、创建购买订单等
 */
object VipSubApiHelper {

    /**
     * Bound to the main looper, so tasks posted here run on the UI thread in posting order; each
     * onCancel post therefore arrives before the onSuccess or onError posted after it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posts [task] only when a main-thread hop is asked for and the caller is on another looper.
     * In every other case, including needMain false, the task runs synchronously on the calling
     * thread before this returns. The task's return value is discarded.
     */
    fun runOnMainThread(needMain: Boolean, task: () -> Any?) {
        if (needMain && Looper.myLooper() != Looper.getMainLooper()) {
            // A posted task runs later, so code that follows a call made off the main thread
            // cannot assume the callback has already fired.
            mainHandler.post { task() }
        } else {
            task()
        }
    }

    // 上次获取VIP信息的时间戳
    private var lastVipInfoRequestTime = 0L

    // 上次创建订单的时间戳
    internal var lastOrderRequestTime = 0L

    /**
     * 获取入口分类配置（协程版本）
     *
     * @param request 请求参数
     */
    suspend fun fetchEntranceCategoryConfigGroup(
        request: EntranceCategoryConfigReqData
    ): Any? {
        // The request is recorded for tracking before it is sent; the tab list, group code and
        // trace id come straight from [request].
        SubWindowTrackParams.trackRequest(
            eventId = "category_config_group",
            bizCodeTabs = request.defaultSelectedList,
            categoryGroupId = request.categoryGroupCode,
            traceId = request.traceId
        )
        // Suspends until MTSub answers; the ContinuationErrorCallback object is handed this
        // continuation and is what resumes it, and requestCategoryConfig casts the value it
        // yields.
        return suspendCoroutine<Any> { cont ->
            MTSub.entranceCategoryConfigListGyGroupRequest(request, ContinuationErrorCallback(cont))
        }
    }

    /** The tab categories of [request]; a failed request throws. */
    suspend fun requestCategoryConfig(request: EntranceCategoryConfigReqData): EntranceCategoryConfigListData =
        fetchEntranceCategoryConfigGroup(request) as EntranceCategoryConfigListData

    /** getVipInfo with its optional arguments at their defaults; [defaultsMask] is not used. */
    fun getVipInfoWithDefaults(
        appId: Long,
        vipGroup: String,
        callback: RequestCallback<VipInfoByEntranceData>,
        bizCode: String,
        traceId: String,
        forcePayPlatform: OwnPayPlatform? = null,
        defaultsMask: Int = 0
    ) = getVipInfo(appId, vipGroup, callback, bizCode, traceId, forcePayPlatform)

    /**
     * createSubProductOrder under the names the pay helper uses: the gid is the bind id, the
     * transfer data the obtain params, the pay-check interval the account-mode slot and isSwitch
     * the business flag.
     */
    fun createSubProductOrderWithDefaults(
        activity: FragmentActivity?,
        productData: ProductListData.ListData,
        gid: String,
        transferData: ConcurrentHashMap<String, String>,
        apiCallback: RequestCallback<PayResultListener>,
        appId: Long,
        payCheckInterval: Long,
        ownPayPlatform: OwnPayPlatform?,
        staticsParams: Map<String, Any?>,
        isSwitch: Boolean = false,
        traceId: String
    ) = createSubProductOrder(
        activity, productData, gid, transferData, apiCallback, appId,
        payCheckInterval.toInt(), ownPayPlatform, staticsParams, isSwitch, traceId
    )

    /** Runs [task] on the main thread when [needMain], else here. */
    fun dispatchCallback(needMain: Boolean, task: () -> Any?) = runOnMainThread(needMain, task)

    /**
     * 获取入口商品列表
     *
     * @param appId 应用ID
     * @param productEntranceBizCode 商品入口编码
     * @param vipGroupId 会员组ID
     * @param businessFlag 业务标识
     * @param traceId 统计ID
     * @param callback 回调事件
     * @param userLayerCode 用户分层编码
     * @param defaultSelectedTabCode 默认选中的tab编码
     * @param defaultSelectedProductId 默认选中的商品id
     */
    fun getEntranceProductsGroup(
        appId: Long,
        productEntranceBizCode: String,
        vipGroupId: String,
        businessFlag: Boolean,
        traceId: String,
        callback: RequestCallback<ProductListsData>,
        userLayerCode: String = "",
        bannerActId: Int = -1,
        defaultSelectedTabCode: String = "",
        defaultSelectedProductId: String = ""
    ) {
        Logger2.info("VipSubApiHelper", "getEntranceProductsGroup")
        SubWindowTrackParams.trackRequest(
            eventId = "product_by_biz_code",
            productEntranceBizCode = productEntranceBizCode,
            defaultSelectedTabCode = defaultSelectedTabCode,
            defaultSelectedProductId = defaultSelectedProductId,
            traceId = traceId
        )
        // onComplete fires before the request is even built, so a caller's loading state starts at
        // once; the matching onCancel comes from whichever of the two handlers below runs.
        runOnMainThread(true) { callback.onComplete() }
        // 构建请求参数
        val request = EntranceProductByBizCodeReqData(appId, productEntranceBizCode).apply {
            this.vipGroup = vipGroupId
            this.traceId = traceId
            this.userLayerCode = userLayerCode
            // The banner activity id is sent in the closeUserLayer field; the default -1 is passed
            // through unchanged.
            this.closeUserLayer = bannerActId
            this.defaultSelectedTabCode = defaultSelectedTabCode
            this.defaultSelectedProductId = defaultSelectedProductId
            // The Boolean flag is sent as 1 or 0.
            this.businessFlag = if (businessFlag) 1 else 0
        }

        // 调用API
        MTSub.getEntranceProductsGroup(request, object : MTSub.MTSubCallback<Any?> {
            override fun onCallback(data: Any?) {
                val productData = data as ProductListsData
                // onCancel is posted before onSuccess and both go to the same main looper, so the
                // loading state ends before the data is delivered.
                runOnMainThread(true) { callback.onCancel() }
                runOnMainThread(true) { callback.onSuccess(productData) }
            }

            // Failure mirrors success: onCancel first, then onError with the MTSub error passed on
            // as received.
            override fun onFailed2(error: ErrorData2) {
                runOnMainThread(true) { callback.onCancel() }
                runOnMainThread(true) { callback.onError(error) }
            }
        })
    }

    /**
     * 美豆商品专用接口
     *
     * @param appId 应用ID
     * @param bizCode 商品入口编码
     * @param source 来源
     * @return 商品列表
     */
    suspend fun fetchMeiDouEntranceProducts(
        appId: Long,
        bizCode: String,
        source: String,
    ): ProductListsData = suspendCoroutine<Any> { cont ->
        MTSub.getMeiDouEntranceProducts(
            appId,
            bizCode,
            ProductsContinuationCallback(cont),
            true,
            source = source
        )
    } as ProductListsData

    /**
     * 查询弹窗配置信息，仅在弹窗点位包含 retain 时请求
     *
     * @param appId 应用ID
     * @param bizCode 商品入口编码
     * @param popupKeyList 弹窗点位列表
     * @param productId 商品ID
     * @param traceId 统计ID
     * @param callback 回调事件
     */
    fun requestPopupConfig(
        appId: Long,
        bizCode: String,
        popupKeyList: List<String>,
        productId: String,
        traceId: String,
        callback: RequestCallback<PopupConfigData>
    ) {
        // When "retain" is not among the popup keys, nothing is sent and no callback method is
        // called, so a caller must not wait for a result in that case.
        if (!popupKeyList.contains("retain")) {
            return
        }

        // appId is sent as a string and the trace id is passed by name.
        val request = PopupConfigReqData(
            appId.toString(),
            bizCode,
            trace_id = traceId
        ).apply {
            // businessFlag is "1" overseas (the Google channel) and "0" otherwise.
            businessFlag = if (AppContextHolder.isOverseas) "1" else "0"
            this.productId = productId
        }

        // Results reach [callback] through CallbackForwarder; unlike most methods here, no
        // onComplete is called before sending.
        MTSub.getPopupConfigRequest(request, CallbackForwarder(callback))
    }

    /**
     * 获取入口产品信息（协程版本）
     * 用于在入口处获取产品列表数据
     *
     * @param appId 应用ID
     * @param productEntranceBizCode 产品入口业务编码
     * @param customerType 会员组ID
     * @param businessFlag 业务标志
     * @param traceId 统计ID
     * @param tabCode 默认选中的tab编码
     * @param productId 默认选中的商品id
     * @return ProductListsData?
     */
    suspend fun fetchEntranceProducts(
        appId: Long,
        productEntranceBizCode: String,
        customerType: String,
        businessFlag: Boolean,
        traceId: String,
        tabCode: String = "",
        productId: String = ""
    ): ProductListsData {
        // Turns the callback version into a coroutine: getEntranceProductsGroup does the tracking,
        // the onComplete and onCancel calls and the request, and ContinuationRequestCallback
        // receives the outcome for this continuation. userLayerCode and bannerActId stay at their
        // defaults.
        return suspendCoroutine { cont ->
            getEntranceProductsGroup(
                appId = appId,
                productEntranceBizCode = productEntranceBizCode,
                vipGroupId = customerType,
                businessFlag = businessFlag,
                traceId = traceId,
                callback = ContinuationRequestCallback(cont),
                defaultSelectedTabCode = tabCode,
                defaultSelectedProductId = productId
            )
        }
    }

    /**
     * 查询营销模块数据（类型 3）
     *
     * @param entrance_biz_code 商品入口编码
     * @param appId 应用ID
     * @param vipGroupId 会员组ID
     * @param traceId 统计id
     * @param callback 回调事件
     */
    fun requestMarketingModuleData(
        entrance_biz_code: String,
        appId: Long,
        vipGroupId: String,
        traceId: String,
        callback: RequestCallback<List<VipSubBanner>>,
        needPoll: Boolean
    ) {
        // Type 3 module request. Only this variant forwards needPoll, and the reply goes through
        // ProductListCallback to a callback typed for a banner list.
        MTSub.getMarketingModuleDataRequest(
            GetMarketingModuleReqData(
                3,
                entrance_biz_code,
                appId.toString(),
                vipGroupId,
                traceId
            ),
            ProductListCallback(callback),
            needPoll
        )
    }

    /**
     * 查询营销模块数据（类型 2）
     *
     * @param appId 应用ID
     * @param callback 回调事件
     * @param entrance_biz_code 商品入口编码
     * @param vipGroupId 会员组ID
     * @param traceId 统计id
     */
    fun requestMarketingModuleDataByGroup(
        appId: Long,
        callback: RequestCallback<VipSubBannerResult>,
        entrance_biz_code: String,
        vipGroupId: String,
        traceId: String
    ) {
        // The same request with type 2 and no poll flag; ProductInfoCallback feeds a callback
        // typed for VipSubBannerResult, which pairs the banners with extra info.
        MTSub.getMarketingModuleDataRequest(
            GetMarketingModuleReqData(
                2,
                entrance_biz_code,
                appId.toString(),
                vipGroupId,
                traceId
            ),
            ProductInfoCallback(callback)
        )
    }

    /**
     * 查询用户合约列表
     *
     * @param appId 应用ID
     * @param callback 回调事件
     * @param vipGroupId 会员组ID
     * @param bindId 绑定ID
     * @param traceId 统计id
     */
    fun queryValidContract(
        appId: Long,
        callback: RequestCallback<GetValidContractData>,
        vipGroupId: String,
        bindId: String,
        traceId: String
    ) {
        // onComplete is posted ahead of the request; onCancel follows in either handler below.
        runOnMainThread(true) { callback.onComplete() }

        // The buyer comes from the variant without the gid. The same object is captured and later
        // stored with the returned contract, so the stored pair reflects the buyer at request
        // time, not at response time.
        val buyerParams = BuyerStore.getBuyerParamsNoGid()
        val mtSub = MTSub
        val buyerType = buyerParams.buyerType
        val buyerId = buyerParams.buyerId
        val param = GetValidContractByGroupReqData(
            appId,
            vipGroupId,
            accountType = buyerType,
            accountId = buyerId,
            traceId = traceId
        ).apply {
            // platform is 3 overseas (the Google channel) and 1 otherwise.
            if (AppContextHolder.isOverseas) {
                this.platform = 3
            } else {
                this.platform = 1
            }
            // googleId is set only when all three hold: a non-empty bindId, a Google-channel buyer
            // and a non-empty testGoogleId. Otherwise the field keeps the request's default.
            if (bindId.isNotEmpty() && buyerParams.isGoogleChannel && AppContextHolder.testGoogleId.isNotEmpty()) {
                this.googleId = bindId
            }
        }

        mtSub.getValidContractByGroupRequest(param, object : MTSub.MTSubCallback<Any?> {
            override fun onCallback(data: Any?) {
                val contractData = (data as GetValidContractData)
                // The list may be null or empty; firstOrNull then yields null and the stored
                // contract is cleared.
                val valueList: List<GetValidContractData.ContractListData>? = contractData
                    .data
                val valueContractData: GetValidContractData.ContractListData? = valueList?.firstOrNull()
                val valueBuyerParams: BuyerParams = buyerParams
                // BuyerStore.contractStore is updated before any callback is posted, so onSuccess
                // handlers read the new value. Example: a reply with two contracts stores only the
                // first, and a reply with none sets the store to null.
                if (valueContractData == null) {
                    BuyerStore.contractStore = null
                } else {
                    BuyerStore.contractStore = BuyerStore.ContractStore(
                        valueBuyerParams,
                        valueContractData
                    )
                }

                runOnMainThread(true) { callback.onCancel() }
                runOnMainThread(true) { callback.onSuccess(contractData) }
            }

            // On failure the stored contract is left as it was.
            override fun onFailed2(error: ErrorData2) {
                runOnMainThread(true) { callback.onCancel() }
                runOnMainThread(true) { callback.onError(error) }
            }

        })
    }

    /**
     * 获取入口VIP信息
     *
     * @param appId 应用ID
     * @param vip_group 会员组
     * @param callback 请求回调
     * @param bizCode 商品入口编码
     * @param traceId 跟踪ID
     * @param forcePayPlatform 强制支付平台
     * @param forceRequest 强制请求（不受防重复点击限制）
     */
    fun getVipInfo(
        appId: Long,
        vip_group: String,
        callback: RequestCallback<VipInfoByEntranceData>,
        bizCode: String = "",
        traceId: String,
        forcePayPlatform: OwnPayPlatform? = null,
        forceRequest: Boolean = false,
        beforeRequest: (() -> Boolean)? = null,
        checkGoogleRestore: ((VipInfoByEntranceData) -> Unit)? = null,
        consumePurchaseState: (() -> Unit)? = null
    ) {
        // The throttle and login checks sit inside the same try as the request, so any Throwable
        // is logged by the catch below instead of reaching the caller.
        try {
            // 防重复点击：1000ms以内不重复请求
            if (!forceRequest && System.currentTimeMillis() - lastVipInfoRequestTime < 1000) {
                // A throttled call returns silently and no callback method runs. Example: with the
                // last accepted call at t=5000 ms, a call at 5600 returns here, while one at 6000
                // passes because 1000 is not less than 1000. forceRequest skips only this check.
                return
            }

            // Overseas (the Google channel) skips the login check
            if (!AppContextHolder.isOverseas) {
                // The session holder is filled lazily with a new MTAccountProvider, and the same
                // null check is repeated before each later use of the session.
                if (SessionHolder.session == null) {
                    SessionHolder.session = MTAccountProvider()
                }
                // Off the Google channel, a logged-out user ends the call here with no callback.
                if (!SessionHolder.session!!.isLogin) {
                    return
                }
            }
            // The timestamp is written only after the login check passes, so rejected calls do not
            // open the 1000 ms window; forced calls still reset it.
            lastVipInfoRequestTime = System.currentTimeMillis()
            Logger2.info("VipSubApiHelper", "getVipInfo")

            runOnMainThread(true) { callback.onComplete() }
            
            // 使用强制支付平台或默认购买者参数
            val buyerParams = if (forcePayPlatform == OwnPayPlatform.DUKPAY) {
                // Forcing DUKPAY bypasses BuyerStore and builds a buyer of type 1 from the current
                // session's user id and the overseas flag. Any other platform value, including
                // null, uses the stored buyer.
                if (SessionHolder.session == null) {
                    SessionHolder.session = MTAccountProvider()
                }
                BuyerParams(1, SessionHolder.session!!.userId, AppContextHolder.isOverseas)
            } else {
                BuyerStore.getBuyerParams()
            }
            val buyerType = buyerParams.buyerType
            
            // 购买者类型为 1 时设置访问令牌
            if (buyerType == 1) {
                if (SessionHolder.session == null) {
                    SessionHolder.session = MTAccountProvider()
                }
                // For type 1 buyers, the session's access token is given to MTSub before the
                // request, so the lookup runs under that user.
                MTSub.setUserIdAccessToken(SessionHolder.session!!.accessToken)
            }
            
            // 调用API获取VIP信息
            MTSub.getVipInfoByEntrance(
                VipInfoByEntranceReqData(
                    appId.toString(),
                    buyerType.toString(),
                    buyerParams.buyerId,
                    bizCode,
                    traceId
                ),
                VipInfoRequestCallback(
                    checkGoogleRestore,
                    beforeRequest,
                    callback,
                    buyerParams,
                    consumePurchaseState
                )
            )
        } catch (e: Throwable) {
            // A thrown error is only logged. The callback gets no onError, and if onComplete was
            // already posted, this method sends no onCancel.
            Logger2.error("VipSubApiHelper", e, "getVipInfo")
        }
    }

    /**
     * 以空回调请求VIP信息
     *
     * @param appId 应用ID
     * @param groupId 会员组
     * @param bizCode 商品入口编码
     * @param traceId 跟踪ID
     * @param platform 强制支付平台
     */
    fun refreshVipInfo(
        appId: Long,
        groupId: String,
        bizCode: String,
        traceId: String,
        platform: OwnPayPlatform?
    ) {
        // Passes an empty callback object, so no result reaches the caller. forceRequest stays
        // false, so the 1000 ms throttle and the login check still apply.
        getVipInfo(
            appId,
            groupId,
            object : RequestCallback<VipInfoByEntranceData> {},
            bizCode,
            traceId,
            platform
        )
    }

    /**
     * Banner 列表结果
     */
    data class VipSubBannerResult(
        val banners: List<VipSubBanner>,
        val additionalInfo: String
    )

    /**
     * 查询营销模块数据（类型 -1）
     *
     * @param appId 应用ID
     * @param entrance_biz_code 商品入口编码
     * @param vipGroupId 会员组ID
     * @param traceId 统计id
     * @param callback 回调事件
     */
    fun requestAppMarketingModuleData(
        appId: String,
        entrance_biz_code: String,
        vipGroupId: String,
        traceId: String,
        callback: RequestCallback<MarketingModule>
    ) {
        MTSub.getMarketingModuleDataRequest(
            GetMarketingModuleReqData(
                -1,
                entrance_biz_code,
                appId.toString(),
                vipGroupId,
                traceId
            ),
            SubBannerCallback(callback),
        )
    }

    /**
     * 设备变更
     *
     * @param appId 应用ID
     * @param token Token
     * @param traceId 跟踪ID
     * @param callback 请求回调
     */
    fun changeDevice(
        appId: Long,
        token: String,
        traceId: String,
        callback: RequestCallback<CommonData>
    ) {
        // onComplete comes first; the handlers below post onCancel before the outcome.
        runOnMainThread(true) { callback.onComplete() }
        // The token is sent in GetTransactionIdReqData together with the app id as a string and
        // the trace id.
        MTSub.deviceChange(
            GetTransactionIdReqData(appId.toString(), token, traceId),
            object : MTSub.MTSubCallback<Any?> {
                override fun onCallback(data: Any?) {
                    val commonData = data as CommonData
                    // onCancel and then onSuccess are posted to the main looper in that order, as
                    // in the other handlers.
                    runOnMainThread(true) { callback.onCancel() }
                    runOnMainThread(true) { callback.onSuccess(commonData) }
                }

                override fun onFailed2(error: ErrorData2) {
                    runOnMainThread(true) { callback.onCancel() }
                    runOnMainThread(true) { callback.onError(error) }
                }
            })
    }

    /**
     * VIP订阅回调接口
     */
    interface VipSubCallback {
        /**
         * 订阅成功回调
         *
         * @param data 返回数据字符串
         */
        fun onSuccess(data: String)

        /**
         * 订阅失败回调
         *
         * @param error 错误数据，包含失败原因
         */
        fun onError(error: ErrorData2) {}
    }

    /**
     * 恢复订阅权益，仅在测试环境下执行
     *
     * @param activity Activity实例
     * @param subWindowConfig 窗口配置
     * @param callback VIP订阅回调
     */
    fun resumeSubscription(
        activity: FragmentActivity,
        subWindowConfig: MTSubWindowConfigForServe,
        callback: VipSubCallback
    ) {
        // Off the Google channel (not overseas) the call returns without notifying the callback.
        if (!AppContextHolder.isOverseas) {
            // This early return also skips the statistics event and the loading dialog.
            return
        }
        // The click is reported before the gid check starts, using the window's source and custom
        // parameters.
        SubStatistics.sendEventWithParams(
            "vip_halfwindow_resume_click",
            source = subWindowConfig.pointArgs.source,
            customParams = subWindowConfig.pointArgs.customParams
        )
        // checkGidRight drives the flow: its onComplete shows the loading dialog, a successful
        // result string is passed on as the token for loginWithToken, and an error ends the flow
        // here. onCancel is not overridden, so the dialog stays up until one of these branches, or
        // loginWithToken's own handlers, hides it.
        checkGidRight(subWindowConfig.appId, subWindowConfig.pointArgs.traceId, object : RequestCallback<String> {
            override fun onError(error: ErrorData2) {
                // The caller hears of the error before the dialog is hidden and the message shown.
                callback.onError(error)
                // 隐藏Loading对话框
                val fragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
                if (fragment is VipSubLoadingDialog) {
                    Logger2.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                    fragment.dismissAllowingStateLoss()
                } else {
                    val currentInstance = VipSubLoadingDialog.currentInstance
                    if (currentInstance != null) {
                        Logger2.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                        currentInstance.dismissAllowingStateLoss()
                    } else {
                        Logger2.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                    }
                }
                // The message is chosen in order: a retry-type error first, then error code 20017,
                // then a fallback, each with its own string resource; the first match returns.
                if (SubscriptionErrorChecks.isRetryError(error)) {
                    VipSubToastManager.showLoadingByResId(subWindowConfig.themePathInt, 2131887875, activity)
                    return
                }
                if (SubscriptionErrorChecks.matchesErrorCode(error, "20017")) {
                    VipSubToastManager.showLoadingByResId(subWindowConfig.themePathInt, 2131887877, activity)
                    return
                }
                VipSubToastManager.showLoadingByResId(subWindowConfig.themePathInt, 2131887948, activity)
            }

            override fun onSuccess(data: String) {
                // The gid check's result string is used as the token, with the window's own trace
                // id.
                loginWithToken(subWindowConfig, data, subWindowConfig.pointArgs.traceId, activity, callback)
            }

            override fun onComplete() {
                VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(activity, subWindowConfig.themePathInt)
            }
        })
    }

    /**
     * 检查 gid 权益
     *
     * @param appId 应用ID
     * @param traceId 跟踪ID
     * @param callback 回调接口
     */
    fun checkGidRight(
        appId: Long,
        traceId: String,
        callback: RequestCallback<String>
    ) {
        // onComplete is posted before the check is sent; onCancel precedes the outcome in both
        // handlers.
        runOnMainThread(true) { callback.onComplete() }

        // traceId goes as the last argument, after the callback object, and the result is cast to
        // String.
        MTSub.gidRightCheck(appId, object : MTSub.MTSubCallback<Any?> {
            override fun onCallback(data: Any?) {
                val dataStr = data as String

                runOnMainThread(true) { callback.onCancel() }
                runOnMainThread(true) { callback.onSuccess(dataStr) }
            }

            override fun onFailed2(error: ErrorData2) {
                runOnMainThread(true) { callback.onCancel() }
                runOnMainThread(true) { callback.onError(error) }
            }
        }, traceId)
    }

    /**
     * 使用 Token 调用设备变更接口
     *
     * @param config VIP窗口配置
     * @param token Token
     * @param traceId 跟踪ID
     * @param activity Activity实例
     * @param callback VIP订阅回调
     */
    fun loginWithToken(
        config: MTSubWindowConfigForServe,
        token: String,
        traceId: String,
        activity: FragmentActivity,
        callback: VipSubCallback
    ) {
        // Token 为空时隐藏 Loading、提示并直接回调
        if (token.isEmpty()) {
            // An empty token never reaches changeDevice. The loading dialog is hidden, a message
            // is shown, and the caller receives onSuccess with an empty string rather than an
            // error.
            val fragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
            if (fragment is VipSubLoadingDialog) {
                Logger2.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                fragment.dismissAllowingStateLoss()
            } else {
                val currentInstance = VipSubLoadingDialog.currentInstance
                if (currentInstance != null) {
                    Logger2.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    currentInstance.dismissAllowingStateLoss()
                } else {
                    Logger2.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }

            VipSubToastManager.showLoadingByResId(
                config.themePathInt,
                2131887874,
                activity
            )
            callback.onSuccess("")
            return
        }

        // On this path, changeDevice's onComplete shows the dialog, onCancel hides it when the
        // reply arrives, and then onSuccess or onError handles the outcome.
        changeDevice(
            appId = config.appId,
            token = token,
            traceId = traceId,
            callback = object : RequestCallback<CommonData> {
                // Returns after the first dialog it dismisses, using the same
                // fragment-then-instance order as elsewhere.
                override fun onCancel() {
                    val fragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
                    if (fragment is VipSubLoadingDialog) {
                        Logger2.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                        fragment.dismissAllowingStateLoss()
                        return
                    }
                    val currentInstance = VipSubLoadingDialog.currentInstance
                    if (currentInstance != null) {
                        Logger2.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                        currentInstance.dismissAllowingStateLoss()
                        return
                    }
                    Logger2.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                }

                override fun onComplete() {
                    // 显示loading对话窗口
                    VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(
                        activity,
                        config.themePathInt
                    )
                }

                override fun onSuccess(data: CommonData) {
                    // The caller gets the token back first. Then the window config's listener, if
                    // set, is told the device changed, and after that the dialog is hidden again
                    // and a toast shown.
                    callback.onSuccess(token)
                    config.vipWindowCallback?.onDeviceChangeSuccess()

                    // 隐藏Loading对话框
                    val fragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
                    // This is the same fragment-then-instance lookup as onCancel, repeated after
                    // the success callbacks.
                    if (fragment is VipSubLoadingDialog) {
                        Logger2.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                        fragment.dismissAllowingStateLoss()
                    } else {
                        val currentInstance = VipSubLoadingDialog.currentInstance
                        if (currentInstance != null) {
                            Logger2.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                            currentInstance.dismissAllowingStateLoss()
                        } else {
                            Logger2.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                        }
                    }
                    // Uses showToastByResId, while the error branches use showLoadingByResId; the
                    // resource id matches the one the empty-token path shows.
                    VipSubToastManager.showToastByResId(
                        config.themePathInt,
                        2131887874,
                        activity
                    )
                }

                override fun onError(error: ErrorData2) {
                    // The error is forwarded first. The message is then chosen by checking for a
                    // retry error, code 20017 and a restore error in that order, with a fallback.
                    // Only this flow checks for a restore error; the gid-check failure in
                    // resumeSubscription does not.
                    callback.onError(error)
                    val errorCodeMatched = SubscriptionErrorChecks.isRetryError(error)
                    if (errorCodeMatched) {
                        VipSubToastManager.showLoadingByResId(
                            config.themePathInt,
                            2131887875,
                            activity
                        )
                        return
                    }
                    when {
                        SubscriptionErrorChecks.matchesErrorCode(error, "20017") -> {
                            VipSubToastManager.showLoadingByResId(
                                config.themePathInt,
                                2131887877,
                                activity
                            )
                        }
                        SubscriptionErrorChecks.isRestoreError(error) -> {
                            VipSubToastManager.showLoadingByResId(
                                config.themePathInt,
                                2131887876,
                                activity
                            )
                        }
                        else -> {
                            VipSubToastManager.showLoadingByResId(
                                config.themePathInt,
                                2131887948,
                                activity
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * 创建订阅订单并发起支付
     * 3000ms 内重复调用时只上报统计事件
     *
     * @param activity Activity实例
     * @param product 产品数据
     * @param bindId 绑定ID
     * @param obtainParams 订单统计参数
     * @param callback 请求回调
     * @param staticsParams 支付统计参数
     * @param quantity 订购数量，小于等于 0 时按商品配置计算
     */
    fun createSubProductOrder(
        activity: FragmentActivity?,
        product: ProductListData.ListData,
        bindId: String,
        obtainParams: ConcurrentHashMap<String, String>?,
        callback: RequestCallback<PayResultListener>,
        appId: Long,
        currentAccountMode: Int,
        platform: OwnPayPlatform?,
        staticsParams: Map<String, Any?>,
        businessFlag: Boolean = false,
        traceId: String,
        quantity: Int = 0,
    ) {
        // Everything runs inside one try, so a failure at any step is logged by the catch below.
        try {
            // 防重复点击
            val currentTime = System.currentTimeMillis()
            // Within 3000 ms of the last accepted order, the call only reports a repeat-click
            // event and no callback runs. Example: with the last order at t=10000 ms, a tap at
            // 12500 is dropped and one at 13000 proceeds.
            if (currentTime - lastOrderRequestTime < 3000) {
                SubStatistics.sendEventWithParams("vip_pay_sub_order_repeat_click")
                return
            }
            // The timestamp is taken before any other work, so every call that passes this check
            // starts a new 3000 ms window, whatever happens afterwards.
            lastOrderRequestTime = currentTime
            
            // The product's first pay channel picks a fallback platform: 6 gives ANTOM, 11 gives
            // DUKPAY and any other value gives null.
            val nextPlatfrom = when (product.firstPayChannel) {
                6 -> OwnPayPlatform.ANTOM
                11 -> OwnPayPlatform.DUKPAY
                else ->  null
            }
            // An explicit [platform] always wins. For example, platform null with firstPayChannel
            // 11 yields DUKPAY, while platform ANTOM with channel 11 stays ANTOM.
            val finalPlatform = platform ?: nextPlatfrom
            Logger2.info("VipSubApiHelper", "createSubProductOrder")
            runOnMainThread(true) { callback.onComplete() }

            // 构建支付统计参数
            val statisticsExtras = HashMap<String, Any?>(staticsParams.size + 8).apply {
                // The map is sized for the caller's entries plus 8. Caller statistics are copied
                // first, so the level parameters and product info written after them override any
                // key they share.
                putAll(staticsParams)
                putAll(SubscribeTrackHelper.buildLevelParams(product))
                SubscribeTrackHelper.putProductInfo(this, product)
            }

            // 订购数量，默认为 1
            val productBuyQuantity: Int = if (quantity > 0) {
                quantity
            } else {
                // Without a positive quantity, the levelQuantity of the last up-level marked
                // preferred == 1 is used, or 1 if there is none. Example: up-levels (preferred 1,
                // qty 3), (0, 12), (1, 6) give 6; a null list or no preferred level gives 1.
                product.upLevels?.mapNotNull { item ->
                    if (item.preferred == 1) item.levelQuantity else null
                }?.lastOrNull() ?: 1
            }
            // When obtainParams is given, this is the caller's own map, so the puts below change
            // it in place; otherwise a new map is used.
            val statisticsParams: ConcurrentHashMap<String, String> = obtainParams ?: ConcurrentHashMap<String, String>()
            statisticsParams.apply {
                // pay_channel and failed_reason are overwritten on every call before product info
                // is added; the whole map is then serialized with Gson into bigData.
                put("pay_channel", "")
                put("failed_reason", "")
                SubscribeTrackHelper.putProductInfo(this, product)
            }
            // 构建订单数据
            val statisticsPayParams = BuyerStore.getBuyerParams().buildPayParams(
                product = product,
                bindId = bindId,
                bigData = Gson().toJson(statisticsParams),
                traceId = traceId,
                platform = finalPlatform
            ).apply {
                // After buildPayParams, the pay params get the product and the computed quantity,
                // and then ApkSignatureChecker applies the business flag and final platform to
                // them.
                this.product = product
                this.quantity = productBuyQuantity
                ApkSignatureChecker.applyPayPlatform(this, businessFlag, finalPlatform)
            }

            // Payment starts only when an activity is given; if it is null, onComplete has already
            // fired and no other callback method is called from here.
            if (activity != null) {
                // MTSub runs the payment and its progress checks with the account-mode value, the
                // final platform and the extras built above, and reports through
                // SubscriptionResultCallback.
                MTSub.payAndCheckProgress(
                    activity,
                    statisticsPayParams,
                    currentAccountMode,
                    SubscriptionResultCallback(callback),
                    appId,
                    finalPlatform,
                    statisticsExtras
                )
            }

        } catch (e: Throwable) {
            // The Throwable is only logged; the callback is not told of it.
            Logger2.error("VipSubApiHelper", e, "createSubProductOrder")
        }
    }

}
