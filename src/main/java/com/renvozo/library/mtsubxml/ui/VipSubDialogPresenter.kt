/*
 * Presents a VIP subscription dialog that loads product lists, marketing banners and VIP rights
 * for up to four tabs, and starts and reacts to purchases. Loaded data goes into tab-keyed maps
 * that the getters read first, is mirrored into numbered per-tab fields that act as fallbacks, and
 * reaches the list through setProductList and productAdapter. Nearly every method reads
 * fragment.currentTabType and fragment.bizCode, so the fragment must have the intended tab
 * selected before a refresh or a pay call. Rights requests pass through rightsCache and
 * rightsRequestGate, which merge concurrent requests for one bizCode and let late replies be
 * rejected as stale. pay builds tracking data, creates the order, and maps each failure to a
 * toast, a retain popup or an error dialog.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import appcontext.AppContextHolder
import kotlinx.coroutines.GlobalScope
import app.pricing.getActiveActivity
import app.pricing.loadImageSafely
import app.pricing.PriceFormatter
import app.pricing.ProductListFilter as ProductDataChecker
import app.pricing.SubscribeDialogs
import app.pricing.SubscribeTrackHelper
import app.pricing.ViewUtils
import app.pricing.VipSubToastManager
import app.subscription2.OrderExtensions
import app.subscription2.ProductExtensions
import app.subscription2.SubscriptionErrorChecks
import vip.VipInfoUtils as VipInfoExtensions
import billing.model.CallbackResult
import billing.model.EntranceCategoryConfigListData
import billing.model.ErrorData2 as ErrorData
import billing.model.MarketingModule
import billing.model.PayResultListener as PayResultData
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import com.renvozo.iab.googlepay.internal.util.DensityUtils as DimensionUtil
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.api.RequestCallback as ApiCallback
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.MTSubPayWindowKt.PayCallback as VipSubDialogCallback
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter
import com.renvozo.library.mtsubxml.widget.CenteredImageSpan
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.IconTextDrawable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import subscription.buyer.BuyerStore

/**
 * The activity supplies the FragmentManager used for the loading and subscription dialogs, and it
 * is the default host for payment. viewCallback and paymentListener may be null; every call on
 * them is null-safe, so a missing listener only skips its notification.
 */
class VipSubDialogPresenter(
    val activity: FragmentActivity,
    val fragment: VipSubDialogFragment,
    val config: MTSubWindowConfigForServe,
    val viewCallback: VipSubDialogCallback?,
    val paymentListener: VipPurchaseListener?
) {
    /**
     * The presenter wrapped in ModelWrapper is handed to the rights result callbacks in getVipInfo
     * instead of the bare presenter.
     */
    val presenterRef = ModelWrapper(this)
    val appId: Long = config.appId
    var headBackgroundImage: String? = config.headBackgroundImage
    val vipGroupId: String = config.vipGroupId
    /**
     * Stays null until something outside this class attaches an adapter. All uses here are
     * null-safe, so a refresh that finishes before then still stores the data but updates no list.
     */
    @JvmField var productAdapter: VipSubProductAdapter? = null
    var isLoading = false
    /**
     * Attached to the pay success and pay failure tracking events, then set back to null after
     * either result. Nothing in this class assigns a non-null value.
     */
    var requestId: Long? = null
    @JvmField var isPayPending = false
    /**
     * When true, a cancelled payment reloads the current tab's products with currency refresh
     * before the retain logic runs.
     */
    @JvmField var shouldRetry = false
    var isInitialized = false
    /**
     * Jump target of the bottom banner. parseMarketingModule rewrites it on every call and sets it
     * to an empty string when the module has no bottom banner.
     */
    var bottomBannerUrl: String = ""
    var dataReady = false

    /**
     * Entry i of tabConfig.data describes tabType i + 1. getValidTabs, getBizCode and
     * refreshProductLists all depend on this index-to-tab mapping.
     */
    var tabConfig: EntranceCategoryConfigListData = EntranceCategoryConfigListData(null)
    /**
     * The numbered fields are fallbacks that the getters use only when the matching map has no
     * entry for the tab. Tab types outside 1 to 4 are never mirrored here.
     */
    var firstTabProducts: ProductListData = ProductListData()
    var secondTabProducts: ProductListData = ProductListData()
    var thirdTabProducts: ProductListData = ProductListData()
    var fourthTabProducts: ProductListData = ProductListData()
    var firstTabBanner: MarketingModule.TopBannerPosition? = null
    var secondTabBanner: MarketingModule.TopBannerPosition? = null
    var thirdTabBanner: MarketingModule.TopBannerPosition? = null
    var fourthTabBanner: MarketingModule.TopBannerPosition? = null
    var firstTabTitle: String = ""
    var secondTabTitle: String = ""
    var thirdTabTitle: String = ""
    var fourthTabTitle: String = ""
    var firstTabRights: ProductListsData = ProductListsData()
    var secondTabRights: ProductListsData = ProductListsData()
    var thirdTabRights: ProductListsData = ProductListsData()
    var fourthTabRights: ProductListsData = ProductListsData()
    var firstTabItems: List<VipSubBanner> = mutableListOf()
    var secondTabItems: List<VipSubBanner> = mutableListOf()
    var thirdTabItems: List<VipSubBanner> = mutableListOf()
    var fourthTabItems: List<VipSubBanner> = mutableListOf()

    /**
     * The primary per-tab stores, keyed by tabType. Insertion order is kept, and getTabTitle's
     * last fallback relies on it when it scans titlesByTab.values for the first non-blank title.
     */
    val rightsByTab = linkedMapOf<Int, ProductListsData>()
    val productsByTab = linkedMapOf<Int, ProductListData>()
    val itemsByTab = linkedMapOf<Int, List<VipSubBanner>>()
    val bannersByTab = linkedMapOf<Int, MarketingModule.TopBannerPosition?>()
    val titlesByTab = linkedMapOf<Int, String>()
    /**
     * Holds a request counter and a pending flag, both changed and read only while its monitor is
     * held, so isCurrentRequest can tell the latest rights request from older ones.
     */
    val rightsRequestGate = RequestState()
    /**
     * Per-session rights cache: dataCache maps bizCode to loaded VIP info, generationCache maps
     * bizCode to the generation of the request in flight, and generation is bumped whenever the
     * cache is cleared.
     */
    val rightsCache = VipSubTabRightsSessionCache()
    /**
     * movementMethod and vipIconSpan are created lazily by bindProductText and getVipIconSpan and
     * then reused across all later bindings.
     */
    var movementMethod: ClickMovementMethod? = null
    var vipIconSpan: CenteredImageSpan? = null

    /**
     * True unless bannerType is 2, which is the only banner type loadBannerTabs requests tab
     * banners for.
     */
    @Volatile
    var isNormalBanner = config.bannerType != 2

    //支付弹窗回调
    val payDialogListener = object : MTSub.PayDialogCallback {
        override fun onShow(context: Context) {
            Logger2.debug("VipSubDialogPresenter", "showPayDialog")
            showPayLoading()
        }

        override fun onDismiss(context: Context) {
            Logger2.debug("VipSubDialogPresenter", "dismissPayDialog")
            // The loading dialog is looked up first by its FragmentManager tag, and only if that
            // fails through the static currentInstance, so the dialog still closes when the two
            // lookups disagree. At most one instance is dismissed.
            val loadingFragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
            if (loadingFragment != null && loadingFragment is VipSubLoadingDialog) {
                Logger2.debug("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                loadingFragment.dismissAllowingStateLoss()
                return
            }
            val currentInstance = VipSubLoadingDialog.currentInstance
            if (currentInstance != null) {
                Logger2.debug("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentInstance.dismissAllowingStateLoss()
                return
            }
            Logger2.debug("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }

    /**
     * Fetches fresh rights and products for one bizCode on the calling coroutine. Category types 2
     * and 3 use the MeiDou entrance endpoint and every other type uses the regular one with empty
     * extra arguments. Cart products are filtered out first, and discounts are applied only when
     * isRefreshCurrency is set and the app is not overseas. The callers run it inside runCatching,
     * so an exception from a fetch becomes a failed Result rather than ending the coroutine.
     */
    suspend fun fetchRefreshedProductList(
        bizCode: String,
        categoryType: Int,
        isRefreshCurrency: Boolean
    ): ProductListsData {
        val rightsData = if (categoryType != 2 && categoryType != 3) {
            VipSubApiHelper.fetchEntranceProducts(
                appId,
                bizCode,
                vipGroupId,
                AppContextHolder.isOverseas,
                config.pointArgs.traceId,
                "",
                ""
            )
        } else {
            VipSubApiHelper.fetchMeiDouEntranceProducts(appId, bizCode, config.pointArgs.traceId)
        }
        ProductDataChecker.filterCartProducts(rightsData)
        if (isRefreshCurrency && !AppContextHolder.isOverseas) {
            PriceFormatter.applyDiscounts(rightsData, bizCode)
        }
        return rightsData
    }

    fun getThemeDimensionPixelSize(view: View): Int {
        // The styled-attribute array must be recycled after reading, and getDimensionPixelSize
        // returns the -1 default when the attribute has no value in this context.
        val typedArray = view.context.obtainStyledAttributes(TypedValue().resourceId, intArrayOf(2130971144))
        val dimensionPixelSize = typedArray.getDimensionPixelSize(0, -1)
        typedArray.recycle()
        return dimensionPixelSize
    }

    fun createColorSpan(context: ContextThemeWrapper, isUpgrade: Boolean): ForegroundColorSpan {
        // Upgrade products get one theme colour attribute and all others get another.
        // resolveAttribute is called with resolveRefs true, so typedValue.data holds the final
        // colour and not a reference.
        val colorAttr = if (isUpgrade) 2130970747 else 2130970730
        val typedValue = TypedValue()
        context.theme.resolveAttribute(colorAttr, typedValue, true)
        return ForegroundColorSpan(typedValue.data)
    }

    // 返回商品在列表中的位置，找不到时返回 null
    fun findProductIndex(productId: String, products: List<ProductListData.ListData>): Int? {
        // A blank id returns null without scanning. When ids repeat, the first match wins: for ids
        // a, b, a and a target of a, the result is 0. An id that is absent also gives null instead
        // of indexOfFirst's -1.
        if (productId.isBlank()) return null
        val index = products.indexOfFirst { OrderExtensions.getProductId(it) == productId }
        return if (index >= 0) index else null
    }

    fun showToastById(textResId: Int) {
        // Both toast helpers pass the configured theme, so toasts take the dialog's styling.
        VipSubToastManager.showToastByResId(config.themePathInt, textResId, activity)
    }

    fun showToast(message: String) {
        VipSubToastManager.showToastByMessage(config.themePathInt, message, activity)
    }

    /**
     * Stores the list for whichever tab is current at call time, so a slow load must check the tab
     * before calling this, as reloadCurrentCurrencyTabProductList does. The adapter is fully
     * rebound with notifyDataSetChanged.
     */
    fun setProductList(productList: ProductListData) {
        productsByTab[fragment.currentTabType] = productList
        when (fragment.currentTabType) {
            1 -> firstTabProducts = productList
            2 -> secondTabProducts = productList
            3 -> thirdTabProducts = productList
            4 -> fourthTabProducts = productList
        }
        productAdapter?.setProducts(productList)
        productAdapter?.notifyDataSetChanged()
    }

    /**
     * Copies the map entries for a tab into its numbered fields. Missing entries are written as an
     * empty list, a null banner and an empty title, so earlier field values for that tab are
     * overwritten rather than kept.
     */
    fun restoreTabState(tabType: Int) {
        val items = itemsByTab[tabType] ?: mutableListOf()
        val banner = bannersByTab[tabType]
        val title = titlesByTab[tabType].orEmpty()
        when (tabType) {
            1 -> {
                firstTabItems = items
                firstTabBanner = banner
                firstTabTitle = title
            }

            2 -> {
                secondTabItems = items
                secondTabBanner = banner
                secondTabTitle = title
            }

            3 -> {
                thirdTabItems = items
                thirdTabBanner = banner
                thirdTabTitle = title
            }

            4 -> {
                fourthTabItems = items
                fourthTabBanner = banner
                fourthTabTitle = title
            }
        }
    }

    fun saveTabState(tabType: Int) {
        // With no rights recorded for the tab, nothing is mirrored and the numbered fields keep
        // their old values. When rights exist but products do not, the products are reset to an
        // empty list.
        val rights = rightsByTab[tabType] ?: return
        val products = productsByTab[tabType] ?: ProductListData()
        when (tabType) {
            1 -> {
                firstTabRights = rights
                firstTabProducts = products
            }

            2 -> {
                secondTabRights = rights
                secondTabProducts = products
            }

            3 -> {
                thirdTabRights = rights
                thirdTabProducts = products
            }

            4 -> {
                fourthTabRights = rights
                fourthTabProducts = products
            }
        }
    }

    /**
     * Only the first product group of the rights is used. For rights with two groups, the products
     * of the second group are ignored, and with no groups the tab gets an empty list. Both maps
     * are written before saveTabState, which needs the rights entry to mirror anything.
     */
    fun createTabProducts(tabType: Int, tabRights: ProductListsData): ProductListData {
        val tabProducts = ProductListData(tabRights.productList.firstOrNull()?.products ?: emptyList())
        rightsByTab[tabType] = tabRights
        productsByTab[tabType] = tabProducts
        saveTabState(tabType)
        return tabProducts
    }

    /**
     * Besides returning the top banner items with null materials skipped, this has side effects on
     * the fragment: it resets bottomBannerUrl and shows the bottom banner image and sets its click
     * handler when a picture URL exists.
     */
    fun parseMarketingModule(request: MarketingModule): ArrayList<VipSubBanner> {
        val banners = ArrayList<VipSubBanner>()
        request.marketingInfo?.topBannerPosition?.materialList?.filterNotNull()?.forEach { item ->
            var title = item.coverUrl
            var subtitle = item.fileUrl
            // Type 1 items show their file as the cover and drop the video.
            if (item.materialType == 1) {
                title = item.fileUrl
                subtitle = ""
            }
            banners.add(VipSubBanner(item.promoteMaterialId, item.materialType, title, subtitle, item.skipUrl))
        }
        val bottomBanner = request.marketingInfo?.horizontalBannerPosition
        val imageUrl = bottomBanner?.frontPictureUrl
        bottomBannerUrl = bottomBanner?.jumpingUrl.orEmpty()
        if (!imageUrl.isNullOrEmpty()) {
            // A whitespace-only URL passes the first check but not this one, so no image is loaded
            // and visibility is left unchanged, yet the click listener below is still attached.
            if (imageUrl.isNotBlank()) {
                fragment.bottomBannerImage?.let {
                    it.visibility = View.VISIBLE
                    loadImageSafely(it, imageUrl)
                }
            }
            fragment.bottomBannerImage?.setOnClickListener(BottomBannerClickListener(this))
        }
        return banners
    }

    /**
     * For a non-VIP user the contract is cleared on the fragment without any network call. For a
     * VIP user the valid-contract query runs, and ContractCheckCallback receives retryCount along
     * with the entrance data.
     */
    fun checkValidContract(appId: Long, entranceData: VipInfoByEntranceData?, retryCount: Int) {
        Logger2.debug("VipSubDialogPresenter", "checkValidContract,retryCount:$retryCount")
        if (!VipInfoExtensions.isVip(entranceData?.vipInfo)) {
            Logger2.debug("VipSubDialogPresenter", "checkValidContract,is not vip")
            fragment.updateContract(null)
            return
        }
        VipSubApiHelper.queryValidContract(
            appId,
            ContractCheckCallback(retryCount, this, appId, entranceData),
            vipGroupId,
            "",
            config.pointArgs.traceId
        )
    }

    /**
     * The product is chosen in this order: the adapter's selection, then the tab's default item,
     * then the tab's first product. getOrNull returns null for an out-of-range default index,
     * which lets the chain move on. With no product at all the result is null and no platform is
     * resolved.
     */
    fun getSelectedPayPlatform(): MTSubConstants.OwnPayPlatform? {
        val tabProducts = getTabProducts(fragment.currentTabType)
        val product = productAdapter?.findSelectedProduct()
            ?: tabProducts.products.getOrNull(OrderExtensions.indexOfDefaultItem(tabProducts))
            ?: tabProducts.products.firstOrNull()
            ?: return null
        return PayPlatformHelper.resolvePlatformFromInfo(OrderExtensions.getPlatformConfig(product), product.firstPayChannel)
    }

    /**
     * The order of steps is: clear the transfer tag, fill the transfer data that goes with the
     * order, build and send the click tracking params, set the cashier theme, then create the
     * order with a callback that handles the result.
     */
    fun pay(
        product: ProductListData.ListData,
        activity: FragmentActivity,
        bindId: String,
        platform: MTSubConstants.OwnPayPlatform?,
        isRetry: Boolean
    ) {
        AppContextHolder.payTransferTag = ""
        val productList = getTabProducts(fragment.currentTabType).products
        val rightsData = getTabRights(fragment.currentTabType)
        config.pointArgs.transferData["material_id"] = config.pointArgs.materialId
        config.pointArgs.transferData["model_id"] = config.pointArgs.modelId
        config.pointArgs.transferData["function_id"] = config.pointArgs.functionId
        config.pointArgs.transferData["source"] = config.pointArgs.source.toString()
        config.pointArgs.transferData["touch_type"] = config.pointArgs.touch.toString()
        config.pointArgs.transferData["location"] = config.pointArgs.location.toString()
        config.pointArgs.transferData["activity"] = config.pointArgs.activity
        // Custom params are added to transferData only under keys not already set, so the fixed
        // keys above keep their values. In params, putAll runs after the fixed keys, so custom
        // params win there. For example, a custom "source" of "x" leaves transferData with the
        // configured source while params carries "x".
        for ((key, value) in config.pointArgs.customParams) {
            if (!config.pointArgs.transferData.containsKey(key)) {
                config.pointArgs.transferData[key] = value
            }
        }
        // transferData takes is_retain from the product's isRetain field, whereas params below
        // takes it from fragment.retainFlag, so the two maps can disagree.
        if (product.isRetain == 1) {
            config.pointArgs.transferData["is_retain"] = "1"
        } else {
            config.pointArgs.transferData["is_retain"] = "0"
        }
        val params = ConcurrentHashMap<String, String>(config.pointArgs.customParams.size + 8)
        params["touch_type"] = config.pointArgs.touch.toString()
        params["material_id"] = config.pointArgs.materialId
        params["model_id"] = config.pointArgs.modelId
        params["location"] = config.pointArgs.location.toString()
        params["function_id"] = config.pointArgs.functionId
        params["sub_period"] = product.subPeriod.toString()
        params["product_type"] = product.productType.toString()
        params["source"] = config.pointArgs.source.toString()
        params["product_id"] = product.productId
        params["activity"] = config.pointArgs.activity
        params["is_retain"] = fragment.retainFlag.toString()
        params.putAll(config.pointArgs.customParams)
        SubscribeTrackHelper.trackPayClickWithDefaults(params, config.pointArgs, product, productList)
        MTSub.setCashierTheme(config.themePathInt)
        val transferData = config.pointArgs.transferData
        val payCallback = object : ApiCallback<PayResultData> {
            // Listeners are notified and the failure is tracked before requestId is cleared. After
            // that comes a chain of checks where the first matching error kind decides the UI and
            // returns, so reordering the checks changes which message a user sees.
            override fun onError(error: ErrorData) {
                viewCallback?.onPayFinished()
                viewCallback?.onPayRequestFinished()
                SubscribeTrackHelper.trackHalfWindowPayFailed(
                    config.pointArgs.customParams,
                    config.pointArgs,
                    product,
                    error,
                    fragment.retainFlag.toString(),
                    productList,
                    requestId
                )
                requestId = null
                val callbackResult = CallbackResult(false, false)
                callbackResult.setError(error)
                viewCallback?.onPayResult(callbackResult, product)
                if (SubscriptionErrorChecks.isPayCancel(error)) {
                    paymentListener?.onCancel()
                } else {
                    paymentListener?.onFail()
                }
                // Silent errors stop after the listeners have been told, and no UI is shown.
                if (SubscriptionErrorChecks.isSilentError(error)) return
                if (SubscriptionErrorChecks.isRepeatPurchase(error)) {
                    showToastById(2131887910)
                    return
                }
                if (SubscriptionErrorChecks.hasErrorCode(error, "30009")) {
                    showToastById(2131887920)
                    return
                }
                if (SubscriptionErrorChecks.isPayNotSupported(error)) {
                    showToastById(2131887873)
                    return
                }
                // A cancel reaches this point only when none of the repeat-purchase, 30009 or
                // unsupported-payment checks above matched.
                if (SubscriptionErrorChecks.isPayCancel(error)) {
                    if (shouldRetry) {
                        refreshProductLists(isRefreshCurrency = true)
                    }
                    // 查找适用于当前商品的挽留弹窗
                    val retainItem = rightsData.retainPopup.firstOrNull {
                        // Takes the first retain item that is not display type 2, has content, and
                        // applies either to this product (timing "2" with a matching productId) or
                        // to every product (timing "0").
                        it.popupBizType != 2 && !it.retainProductList.isEmpty() &&
                            ((it.triggerTiming == "2" && it.productId == product.productId) || it.triggerTiming == "0")
                    }
                    // When no retain item applies, or one was already shown, the popup config is
                    // requested instead. retainDialogVisible selects which callback handles the
                    // reply. Both branches pass the same app id, since appId is copied from
                    // config.appId.
                    if (retainItem == null || fragment.hasShownRetain) {
                        if (config.retainDialogVisible) {
                            VipSubApiHelper.requestPopupConfig(
                                config.appId,
                                fragment.bizCode,
                                product.popupKeys,
                                product.productId,
                                config.pointArgs.traceId,
                                ProductListDialogCallback(activity, this@VipSubDialogPresenter)
                            )
                            return
                        }
                        VipSubApiHelper.requestPopupConfig(
                            appId,
                            fragment.bizCode,
                            product.popupKeys,
                            product.productId,
                            config.pointArgs.traceId,
                            ProductPurchaseDialogCallback(activity, this@VipSubDialogPresenter)
                        )
                        return
                    }
                    // isShowingRetain is set before the dialog is shown, so the fragment already
                    // sees the flag while the dialog is being created.
                    fragment.isShowingRetain = true
                    fragment.showRetainDialog(retainItem, product)
                    return
                }
                if (SubscriptionErrorChecks.isRiskControl(error)) {
                    fragment.showPayFailedTip(2)
                    return
                }
                if (SubscriptionErrorChecks.hasErrorType(error, 50)) {
                    fragment.showPayFailedTip(1)
                    return
                }
                if (SubscriptionErrorChecks.hasErrorCode(error, "20017") || SubscriptionErrorChecks.isAccountError(error)) {
                    showToastById(2131887875)
                    return
                }
                if (SubscriptionErrorChecks.isPayChannelError(error)) {
                    showToastById(2131887948)
                    return
                }
                if (SubscriptionErrorChecks.isNetworkError(error)) {
                    showToastById(2131887876)
                    return
                }
                if (SubscriptionErrorChecks.hasErrorCode(error, "30907")) {
                    showToast(error.message)
                    return
                }
                if (SubscriptionErrorChecks.hasErrorCode(error, "B0203")) {
                    showToast(error.message)
                    fragment.promptText?.let { ViewUtils.markError(it) }
                    return
                }
                if (SubscriptionErrorChecks.hasErrorCode(error, "B2307")) {
                    showToast(error.message)
                    return
                }
                // Errors that are not server errors and matched no check above get the generic
                // toast, so only server errors can reach the error dialog.
                if (!error.isServerError) {
                    showToastById(2131887948)
                    return
                }
                // The error dialog needs a product selected in the adapter. Without one, the
                // failure is logged and nothing is shown.
                val selectedProduct = productAdapter?.findSelectedProduct()
                val errorCode = error.errorCode
                if (selectedProduct == null) {
                    Logger2.error("VipSubDialogFragment", null, "srodopf error: selectedP is $selectedProduct")
                    return
                }
                // The dialog is skipped when the fragment has no active host activity.
                val hostActivity = fragment.getActiveActivity()
                if (hostActivity != null) {
                    SubscribeDialogs.showErrorDialog(
                        hostActivity,
                        fragment.config.themePathInt,
                        selectedProduct,
                        fragment.dialogListener,
                        PaymentDialogCallback(fragment),
                        errorCode
                    )
                }
            }

            // Listeners are notified and the success is tracked before requestId is cleared. The
            // view callback gets the pay result before paymentListener does.
            override fun onSuccess(request: PayResultData) {
                viewCallback?.onPayFinished()
                viewCallback?.onPayRequestFinished()
                SubscribeTrackHelper.trackHalfWindowPaySuccess(
                    config.pointArgs.customParams,
                    config.pointArgs,
                    product,
                    fragment.retainFlag.toString(),
                    productList,
                    requestId
                )
                requestId = null
                if (viewCallback != null) {
                    val callbackResult = CallbackResult(true, false)
                    callbackResult.setPayResult(request)
                    viewCallback.onPayResult(callbackResult, product)
                }
                paymentListener?.onProductsLoaded(request, product)
                val successAction = LoadingDialogHelper(this@VipSubDialogPresenter, product, request)
                Logger2.debug("VipSubDialogPresenter", "onVipSubProductPaymentSuccess")
                // 仅当缓存的会员信息属于当前账号时才使用
                val currentParams = BuyerStore.getBuyerParams()
                val cachedParams = BuyerStore.vipInfoStore?.buyerParams
                val cachedVipInfo = if (cachedParams != null &&
                    cachedParams.buyerType == currentParams.buyerType &&
                    cachedParams.buyerId == currentParams.buyerId
                ) {
                    BuyerStore.vipInfoStore?.vipInfo
                } else {
                    null
                }
                // A buyer already cached as VIP only gets a background refresh, and the loading
                // dialog is hidden at once. Otherwise the full VIP info fetch runs and
                // LoadingDialogCallback2 completes the success action when it returns.
                if (VipInfoExtensions.isVip(cachedVipInfo?.vipInfo)) {
                    Logger2.debug("VipSubDialogPresenter", "onVipSubProductPaymentSuccess==>onlySyncVipInfo")
                    VipSubApiHelper.refreshVipInfo(
                        appId,
                        vipGroupId,
                        fragment.bizCode,
                        config.pointArgs.traceId,
                        getSelectedPayPlatform()
                    )
                    successAction.hideLoadingDialog()
                    return
                }
                Logger2.debug("VipSubDialogPresenter", "onVipSubProductPaymentSuccess==>getVipInfo")
                VipSubApiHelper.getVipInfo(
                    appId,
                    vipGroupId,
                    LoadingDialogCallback2(this@VipSubDialogPresenter, successAction),
                    fragment.bizCode,
                    config.pointArgs.traceId,
                    getSelectedPayPlatform()
                )
            }

            override fun onComplete() {}
        }
        // The actual order creation runs here. payCallback receives the result, and the configured
        // pay check delay goes with the request.
        VipSubApiHelper.createSubProductOrderWithDefaults(
            activity,
            product,
            bindId,
            transferData,
            payCallback,
            appId,
            config.payCheckDelayTime,
            platform,
            params,
            isRetry,
            config.pointArgs.traceId
        )
    }

    /**
     * The map entry wins; without one, the tab's numbered field is used, and tab types outside 1
     * to 4 fall back to the first tab's items.
     */
    fun getTabItems(tabType: Int): List<VipSubBanner> = itemsByTab[tabType]
        ?: when (tabType) {
            1 -> firstTabItems
            2 -> secondTabItems
            3 -> thirdTabItems
            4 -> fourthTabItems
            else -> firstTabItems
        }

    // 获取bizCode
    fun getBizCode(): String {
        val tabType = fragment.currentTabType
        // Resolution order: the visible tab's category bizCode, then the tabConfig entry at index
        // tabType - 1, then fragment.bizCode, with blank values skipped at each step. A tab whose
        // products are still empty is not in getValidTabs, so its code comes from the tabConfig
        // lookup.
        getValidTabs().firstOrNull { it.tabType == tabType }
            ?.category
            ?.entranceBizCode
            ?.takeIf(String::isNotBlank)
            ?.let { return it }

        tabConfig.data
            ?.getOrNull(tabType - 1)
            ?.entranceBizCode
            ?.takeIf(String::isNotBlank)
            ?.let { return it }

        return fragment.bizCode
    }

    fun getTabBanner(tabType: Int): MarketingModule.TopBannerPosition? {
        // containsKey is used because a stored banner may be null. A tab explicitly stored with no
        // banner returns null instead of falling back to its numbered field.
        if (bannersByTab.containsKey(tabType)) {
            return bannersByTab[tabType]
        }
        return when (tabType) {
            1 -> firstTabBanner
            2 -> secondTabBanner
            3 -> thirdTabBanner
            4 -> fourthTabBanner
            else -> firstTabBanner
        }
    }

    /**
     * Unlike items, banners and titles, products and rights for unknown tab types fall back to
     * fresh empty data rather than the first tab's data.
     */
    fun getTabProducts(tabType: Int): ProductListData = productsByTab[tabType]
        ?: when (tabType) {
            1 -> firstTabProducts
            2 -> secondTabProducts
            3 -> thirdTabProducts
            4 -> fourthTabProducts
            else -> ProductListData()
        }

    fun getTabRights(tabType: Int): ProductListsData = rightsByTab[tabType]
        ?: when (tabType) {
            1 -> firstTabRights
            2 -> secondTabRights
            3 -> thirdTabRights
            4 -> fourthTabRights
            else -> ProductListsData()
        }

    /**
     * The span is built once and then cached, so the context passed to later calls has no effect
     * on its colour or text. The drawable is a square of 19 dp per side, converted to pixels.
     */
    fun getVipIconSpan(context: ContextThemeWrapper): ImageSpan {
        vipIconSpan?.let { return it }

        val drawable = IconTextDrawable(context)
        val iconSize = DimensionUtil.dpToPx(19.0f).toInt()
        drawable.iconWidth = iconSize
        drawable.iconHeight = iconSize
        drawable.setBounds(0, 0, iconSize, iconSize)
        // Bounds are set before the text and colour are applied, and the drawable is invalidated
        // after the bounds change so it redraws.
        drawable.invalidateSelf()  // 边界设置后要刷新一下
        drawable.setIconText(AppContextHolder.context?.resources?.getString(2131887783).toString())
        val typedValue = TypedValue()
        context.theme.resolveAttribute(2130970859, typedValue, true)
        drawable.textColor = ColorStateList.valueOf(typedValue.data)
        drawable.updateTextColor()
        return CenteredImageSpan(drawable).also {
            vipIconSpan = it
        }
    }

    /**
     * Three fallbacks in order: the tab's map title, then the tab's numbered field, then the first
     * non-blank title anywhere, map values first and numbered fields after. For example, with tab
     * 2 blank everywhere and firstTabTitle set to VIP while the map has no titles, tab 2 shows
     * VIP.
     */
    fun getTabTitle(tabType: Int): String = titlesByTab[tabType].orEmpty()
        .takeIf { it.isNotBlank() }
        ?: when (tabType) {
            1 -> firstTabTitle
            2 -> secondTabTitle
            3 -> thirdTabTitle
            4 -> fourthTabTitle
            else -> firstTabTitle
        }.takeIf { it.isNotBlank() }
        ?: (titlesByTab.values + listOf(firstTabTitle, secondTabTitle, thirdTabTitle, fourthTabTitle))
            .firstOrNull { it.isNotBlank() }
            .orEmpty()

    fun getVipInfo(needRefreshLayout: Boolean, platform: MTSubConstants.OwnPayPlatform?, clearCache: Boolean) {
        val bizCode = getBizCode()
        // Clearing bumps the generation and empties both maps, so a reply still in flight carries
        // an older generation than the cache now holds, and a new request for the same bizCode is
        // no longer merged into it.
        if (clearCache) {
            synchronized(rightsCache) {
                rightsCache.generation += 1L
                rightsCache.dataCache.clear()
                rightsCache.generationCache.clear()
            }
        }
        // 同一 bizCode 的权益请求：命中缓存、合并进行中的请求，或发起新请求
        val accessResult = synchronized(rightsCache) {
            val cachedVipInfo = rightsCache.dataCache[bizCode]
            if (cachedVipInfo != null) {
                VipSubTabRightsSessionCache.Access(
                    VipSubTabRightsSessionCache.AccessType.CACHE_HIT,
                    cachedVipInfo,
                    rightsCache.generation
                )
            } else {
                val inFlightVersion = rightsCache.generationCache[bizCode]
                if (inFlightVersion != null) {
                    VipSubTabRightsSessionCache.Access(
                        VipSubTabRightsSessionCache.AccessType.IN_FLIGHT_DEDUP,
                        null,
                        inFlightVersion
                    )
                } else {
                    rightsCache.generationCache[bizCode] = rightsCache.generation
                    VipSubTabRightsSessionCache.Access(
                        VipSubTabRightsSessionCache.AccessType.REQUEST,
                        null,
                        rightsCache.generation
                    )
                }
            }
        }
        when (accessResult.type) {
            // On a hit the rights layout is refreshed only when asked. The cached VIP info is
            // shown, and the rights of the selected product, if any, are updated.
            VipSubTabRightsSessionCache.AccessType.CACHE_HIT -> {
                val vipInfo = accessResult.data
                if (vipInfo != null) {
                    if (needRefreshLayout) {
                        fragment.refreshRightsLayout(100L)
                    }
                    fragment.updateVipInfo(vipInfo)
                    productAdapter?.findSelectedProduct()?.let {
                        fragment.updateRights(fragment.getRightsInfo(it))
                    }
                }
            }

            // Nothing is done for a merged request, because the request already in flight updates
            // the views when it completes.
            VipSubTabRightsSessionCache.AccessType.IN_FLIGHT_DEDUP -> Unit

            VipSubTabRightsSessionCache.AccessType.REQUEST -> {
                val requestVersion = accessResult.generation
                // Shown VIP info is cleared first, so stale rights from another bizCode are not
                // shown while the request runs.
                fragment.updateVipInfo(null)
                // Each new request takes the next id, which makes every earlier request fail
                // isCurrentRequest from then on.
                val rightsRequest = synchronized(rightsRequestGate) {
                    rightsRequestGate.requestId += 1L
                    RequestState.Request(rightsRequestGate.requestId, bizCode)
                }

                // A local function is passed by reference so the helper can ask, at reply time,
                // whether this request is still the current one.
                fun isCurrentRequest(): Boolean = isCurrentRequest(rightsRequest)

                // An explicit platform wins; otherwise the platform is taken from the selected or
                // default product. TabRightsResultHandler and CacheEntryRemover receive the
                // bizCode and the generation this request started under.
                VipSubApiHelper.getVipInfo(
                    appId,
                    vipGroupId,
                    PurchaseResultCallback(presenterRef, needRefreshLayout, this, rightsRequest),
                    bizCode,
                    config.pointArgs.traceId,
                    platform ?: getSelectedPayPlatform(),
                    true,
                    ::isCurrentRequest,
                    TabRightsResultHandler(this, bizCode, requestVersion, rightsRequest, presenterRef, needRefreshLayout),
                    CacheEntryRemover(this, bizCode, requestVersion)
                )
            }
        }
    }

    // False once the gate is invalidated, once a newer request has started, or once the current
    // tab's bizCode differs from the one the request was made for, for example after a tab switch.
    fun isCurrentRequest(request: RequestState.Request): Boolean {
        // The bizCode is read before the lock is taken, so a tab switch that happens during the
        // check can still be missed.
        val currentBizCode = getBizCode()
        return synchronized(rightsRequestGate) {
            !rightsRequestGate.pending &&
                request.id == rightsRequestGate.requestId &&
                request.targetBizCode == currentBizCode
        }
    }

    /**
     * Lists only the configured tabs that already have products, numbered by position starting at
     * 1. For three categories where the second has no products, the result holds tab types 1 and
     * 3. showRights comes from the first rights group and defaults to 0, and it is forced to 0 for
     * categories 2 and 3.
     */
    fun getValidTabs(): ArrayList<VipSubVisibleTab> {
        val categories = tabConfig.data
        val productListProvider: (Int) -> ProductListData = { tabIndex -> getTabProducts(tabIndex) }
        val showRightsProvider: (Int) -> Int = { tabIndex -> getTabRights(tabIndex).productList.firstOrNull()?.showRights ?: 0 }
        val validTabs = ArrayList<VipSubVisibleTab>()
        (categories ?: emptyList()).forEachIndexed { index, category ->
            val tabIndex = index + 1
            val productList = productListProvider(tabIndex)
            val tabItem = if (productList.products.isEmpty()) {
                null
            } else {
                val categoryType = category.categoryType
                val showRightsType =
                    if (categoryType != 2 && categoryType != 3) showRightsProvider(tabIndex) else 0
                VipSubVisibleTab(tabIndex, category, productList, showRightsType)
            }
            if (tabItem != null) {
                validTabs.add(tabItem)
            }
        }
        return validTabs
    }

    fun isVipProduct(product: ProductListData.ListData): Boolean {
        // The first extra info entry of type 1 decides the result, even when its VIP discount flag
        // is false. Without such an entry, upgrade and deduct products count as VIP.
        for (it in product.extraInfoList.orEmpty()) {
            if (it.type == 1) {
                return it.detail.isVipDiscount
            }
        }
        return ProductExtensions.isUpgradeProduct(product) || ProductExtensions.isDeductProduct(product)
    }

    /**
     * Overseas builds use the product's own explain or deduct text. Domestic builds handle only
     * VIP products and let extra info override the texts, and a domestic non-VIP product leaves
     * the view untouched.
     */
    fun bindProductText(product: ProductListData.ListData, view: TextView?) {
        if (AppContextHolder.isOverseas) {
            if (view == null) return
            val context = ContextThemeWrapper(view.context, config.themePathInt)
            var currency = ""
            if (ProductExtensions.isUpgradeProduct(product)) {
                currency = product.explainInfo.text
            } else if (ProductExtensions.isDeductProduct(product)) {
                currency = ProductExtensions.deductText(product)
            }
            // An empty text hides the view; a single space is set first so no stale text remains.
            if (currency.isEmpty()) {
                view.text = " "
                ViewUtils.gone(view)
                return
            }
            val btClick = SpannableStringBuilder(currency)
            val dkContent = ProductExtensions.highlightText(product)
            // indexOf gives -1 when the highlight is missing from the text, and then both spans
            // are skipped. The same spans colour the highlighted part and make it clickable.
            val start = currency.indexOf(dkContent)
            val end = dkContent.length + start
            if (dkContent.isNotEmpty() && start >= 0 && end <= btClick.length) {
                btClick.setSpan(createColorSpan(context, ProductExtensions.isUpgradeProduct(product)), start, end, 34)
                btClick.setSpan(ProtocolClickSpan(this, product, context), start, end, 34)
            }

            val vipIconView = FontIconView(view.context)
            vipIconView.text = AppContextHolder.context?.resources?.getString(2131887783).toString()
            // 在差价后面添加会员标志
            if (product.explainInfo.showVipIcon) {
                // The three-character placeholder is covered by the icon span. For text "abc", the
                // builder becomes "abc#?#  " of length 8, with the icon on 3 to 6 and the click
                // span on 3 to min(7, 7), which is 7.
                btClick.append("#?#  ")
                val suffixLength = Math.max(1, 0)
                val iconStart = btClick.lastIndexOf("#?#")
                val iconEnd = iconStart + 3
                btClick.setSpan(getVipIconSpan(context), iconStart, iconEnd, 34)
                btClick.setSpan(
                    ThemedClickableSpan(this, context),
                    Math.max(iconStart, 1),
                    Math.min(iconEnd + suffixLength, btClick.length - 1),
                    34
                )
            }
            view.text = btClick
            view.scrollTo(0, 0)
            // A movement method is set so the clickable spans react to touches, and one instance
            // is shared by all bindings.
            view.movementMethod = movementMethod ?: ClickMovementMethod().also {
                movementMethod = it
            }
            ViewUtils.visible(view)
        } else if (isVipProduct(product)) {
            // 检查是否为vip商品，如果是vip商品，需要特殊处理
            var dkContent = ProductExtensions.highlightText(product)
            var isShowVipIcon = product.explainInfo.showVipIcon //是否显示会员 标签

            var currency = ""

            if (ProductExtensions.isUpgradeProduct(product)) {
                currency = product.explainInfo.text
            } else if (ProductExtensions.isDeductProduct(product)) {
                currency = ProductExtensions.deductText(product)
            }

            // 检查附加信息
            product.extraInfoList?.forEach {
                if (it.type == 1) {// 1 代表是会员标签
                    dkContent = it.detail.highlightText //差价描述
                    isShowVipIcon = it.detail.showVipIcon //是否显示会员标签
                    currency = it.detail.text // 新会员文案
                }
            }

            if (view != null) {
                val context = ContextThemeWrapper(view.context, config.themePathInt)
                val btClick = SpannableStringBuilder(currency)

                // An empty highlight gives dkStart 0 and dkEnd 0, so this branch still adds
                // zero-length spans.
                val dkStart = currency.indexOf(dkContent)
                val dkEnd = dkContent.length + dkStart
                if (dkStart >= 0 && dkEnd <= btClick.length) {
                    //差价字符颜色
                    btClick.setSpan(createColorSpan(context, ProductExtensions.isUpgradeProduct(product)), dkStart, dkEnd, 34)
                    // 差价Click
                    btClick.setSpan(ProtocolClickSpan(this, product, context), dkStart, dkEnd, 34)
                }
                val vipIconView = FontIconView(view.context)
                vipIconView.text = AppContextHolder.context?.resources?.getString(2131887783).toString()
                if (isShowVipIcon) {
                    // 在差价后面添加会员标志
                    btClick.append("#?#  ")
                    val suffixLength = Math.max(1, 0)
                    val iconStart = btClick.lastIndexOf("#?#")
                    val iconEnd = iconStart + 3
                    btClick.setSpan(getVipIconSpan(context), iconStart, iconEnd, 34)
                    btClick.setSpan(
                        ThemedClickableSpan(this, context),
                        Math.max(iconStart, 1),
                        Math.min(iconEnd + suffixLength, btClick.length - 1),
                        34
                    )
                }
                view.text = btClick
                view.scrollTo(0, 0)
                view.movementMethod = movementMethod ?: ClickMovementMethod().also {
                    movementMethod = it
                }
                ViewUtils.visible(view)
            }
        }
    }

    /**
     * Applies only to banner type 2. When tabs have their own bizCodes and at least two tab
     * configs exist, a marketing request goes out for every visible tab with a non-blank code.
     * Otherwise only the current tab is requested, and nothing is sent when fragment.bizCode is
     * blank.
     */
    fun loadBannerTabs() {
        if (config.bannerType != 2) return
        // The check counts configured tabs, but the list below is built from visible tabs, so
        // fewer requests than configured tabs may be sent.
        val syncTabs = if (config.bizCodeByTabs.isNotBlank() && (tabConfig.data?.size ?: 0) >= 2) {
            getValidTabs().map { it.tabType to it.category.entranceBizCode }
                .filter { it.second.isNotBlank() }
        } else {
            val tabType = fragment.currentTabType
            val bizCode = fragment.bizCode.takeIf { it.isNotBlank() } ?: return
            listOf(tabType to bizCode)
        }
        if (syncTabs.isNotEmpty()) {
            for ((tabType, bizCode) in syncTabs) {
                VipSubApiHelper.requestAppMarketingModuleData(
                    config.appId.toString(),
                    bizCode,
                    config.vipGroupId,
                    config.pointArgs.traceId,
                    BannerReloadCallback(this, bizCode, tabType)
                )
            }
        }
    }

    /**
     * JvmOverloads creates the reduced-argument overloads for Java callers, which get the default
     * values.
     */
    @JvmOverloads
    fun refreshProductLists(
        requestCallback: (() -> Unit)? = null,
        isRefreshCurrency: Boolean = false,
        isAllTab: Boolean = false
    ) {
        // The selection is captured before any reload replaces the adapter data, and it is passed
        // on to the load paths.
        val tmpProductId = productAdapter?.findSelectedProduct()?.productId.orEmpty()
        // The all-tab path needs tabs with their own bizCodes and at least two visible tabs. If
        // every visible tab has a blank code, the method calls itself once with isAllTab false,
        // which cannot recurse again.
        if (isAllTab && config.bizCodeByTabs.isNotBlank() && getValidTabs().size >= 2) {
            val tabTargets = getValidTabs().map {
                TabRefreshTarget(it.tabType, it.category.entranceBizCode, it.category.categoryType)
            }.filter { it.bizCode.isNotBlank() }
            if (tabTargets.isEmpty()) {
                refreshProductLists(requestCallback, isRefreshCurrency, isAllTab = false)
                return
            }
            reloadAllTabProductLists(
                tabTargets = tabTargets,
                isRefreshCurrency = isRefreshCurrency,
                callback = requestCallback,
                tmpProductId = tmpProductId
            )
            return
        }
        // fragment.bizCode is overwritten as a side effect, so later pay and popup requests use
        // the refreshed tab's code.
        fragment.bizCode = getBizCode()
        // The category type comes from the visible tab, then from the tabConfig entry for the
        // current tab, then defaults to 0, which selects the regular endpoint.
        val categoryType = getValidTabs().firstOrNull { it.tabType == fragment.currentTabType }
            ?.category
            ?.categoryType
            ?: tabConfig.data?.getOrNull(fragment.currentTabType - 1)?.categoryType
            ?: 0
        // Regular categories load through the callback-based group request, which also carries the
        // user layer settings. Categories 2 and 3 take the coroutine path below.
        if (categoryType != 2 && categoryType != 3) {
            //普通入口 也传config.userLayerCode
            VipSubApiHelper.getEntranceProductsGroup(
                appId,
                fragment.bizCode,
                vipGroupId,
                AppContextHolder.isOverseas,
                config.pointArgs.traceId,
                ProductListLoadCallback(
                    isRefreshCurrency,
                    this@VipSubDialogPresenter,
                    tmpProductId,
                    requestCallback
                ),
                config.userLayerCode,
                config.closeUserLayer
            )
            return
        }
        reloadCurrentCurrencyTabProductList(
            bizCode = fragment.bizCode,
            tabType = fragment.currentTabType,
            tmpProductId = tmpProductId,
            isRefreshCurrency = isRefreshCurrency,
            callback = requestCallback
        )
    }

    fun reloadAllTabProductLists(
        tabTargets: List<TabRefreshTarget>,
        isRefreshCurrency: Boolean,
        callback: (() -> Unit)?,
        tmpProductId: String
    ) {
        // Tabs are fetched one after another on the IO dispatcher, and the UI thread is entered
        // only after all of them finish. A failed tab keeps its old data without any notice, and
        // the callback runs either way.
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val results = tabTargets.map { target ->
                TabRefreshResult(
                    tabType = target.tabType,
                    bizCode = target.bizCode,
                    result = runCatching {
                        fetchRefreshedProductList(target.bizCode, target.categoryType, isRefreshCurrency)
                    }
                )
            }
            activity.runOnUiThread {
                results.forEach { refreshResult ->
                    refreshResult.result.onSuccess { rightsData ->
                        createTabProducts(refreshResult.tabType, rightsData)
                    }
                }
                // The current tab is pushed to the adapter even if its own fetch failed, which
                // then just rebinds the data it already had.
                setProductList(getTabProducts(fragment.currentTabType))
                callback?.invoke()
            }
        }
    }

    fun reloadCurrentCurrencyTabProductList(
        bizCode: String,
        tabType: Int,
        tmpProductId: String,
        isRefreshCurrency: Boolean,
        callback: (() -> Unit)?
    ) {
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            // The category type is read only from tabConfig by index, with 0 as the default, which
            // selects the regular endpoint.
            val categoryType = tabConfig.data?.getOrNull(tabType - 1)?.categoryType ?: 0
            val result = runCatching {
                fetchRefreshedProductList(bizCode, categoryType, isRefreshCurrency)
            }
            activity.runOnUiThread {
                result.onSuccess { rightsData ->
                    val products = createTabProducts(tabType, rightsData)
                    // Results are stored for the tab in all cases, but the adapter is updated only
                    // if the user is still on that tab.
                    if (fragment.currentTabType == tabType) {
                        setProductList(products)
                    }
                }
                // The callback runs on success and on failure alike.
                callback?.invoke()
            }
        }
    }

    /**
     * Any loading dialog is closed before the subscription dialog is themed and shown, using the
     * same two-step lookup as payDialogListener.onDismiss.
     */
    fun showDialog() {
        val loadingFragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
        if (loadingFragment != null && loadingFragment is VipSubLoadingDialog) {
            Logger2.debug("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            loadingFragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = VipSubLoadingDialog.currentInstance
            if (currentInstance != null) {
                Logger2.debug("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                Logger2.debug("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
        fragment.applyTheme(config.themePathInt)
        fragment.show(activity.supportFragmentManager, "VipSubDialogFragment")
    }

    //展示支付载入Loading
    fun showPayLoading() {
        VipSubLoadingDialog.show(activity, config.themePathInt)
    }

    /**
     * Pairs a tab and its bizCode with the outcome of fetching it, so one failed tab does not stop
     * the others from being applied.
     */
    data class TabRefreshResult(
        val tabType: Int,
        val bizCode: String,
        val result: Result<ProductListsData>
    )

    /**
     * One tab to reload in the all-tab refresh. categoryType selects the endpoint in
     * fetchRefreshedProductList.
     */
    data class TabRefreshTarget(
        val tabType: Int,
        val bizCode: String,
        val categoryType: Int
    )
}
