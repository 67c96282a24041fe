package com.renvozo.library.mtsubxml.ui

import binding.ActivityBinding2
import appcontext.AppContextHolder
import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2 as Logger
import app.analytics.SubStatistics
import app.pricing.PriceFormatter
import util.getBizCodeIfSelected
import util.getSelectedOrDefault
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.PayFlowListener
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolderHandler
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.suspendCoroutine

class VipSubNonmemberActivity : BaseCompatActivity(),
    View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    var binding: ActivityBinding2? = null
    var availableHeight = 0

    var adapter2: ProductAdapter? = null
    var strokeLayout: GradientStrokeLayout? = null
    var loaded = false
    // 用于刷新各种UI的Holder的类型
    val holderClasses =
        SparseArray<Class<out BaseViewHolderHandler<out Any>>>()
    // 用于作为Adapter的数据
    val items = ArrayList<BaseRecyclerViewData<out Any>>(8)
    var cacheMap = ConcurrentHashMap<String, String>(16)

    companion object {
        var windowConfig: com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe? = null
        var apiConfig: com.renvozo.library.mtsubxml.api.VipPurchaseListener? = null
        var tabInfo: billing.model.EntranceCategoryConfigListData = billing.model.EntranceCategoryConfigListData(null)
        var tabCode: String = ""
        var currentProductGroup: billing.model.ProductListData = billing.model.ProductListData(0)
        var countDownData: billing.model.ProductListsData = billing.model.ProductListsData(null, 255)
        var firstTab: billing.model.ProductListData = billing.model.ProductListData(0)
        var defaultProductGroup: billing.model.ProductListData = billing.model.ProductListData(0)
        var fourthProductList: billing.model.ProductListData = billing.model.ProductListData(0)
        var balanceCountDownData: billing.model.ProductListsData = billing.model.ProductListsData(null, 255)
        var defaultCountdown: billing.model.ProductListsData = billing.model.ProductListsData(null, 255)
        var tertiaryEntrance: billing.model.ProductListsData = billing.model.ProductListsData(null, 255)
        var countdowns: List<billing.model.ProductListsData> = ArrayList()
        var productGroups: List<billing.model.ProductListData> = ArrayList()
        var bannerLists: List<List<com.renvozo.library.mtsubxml.api.VipSubBanner>> = ArrayList()
        var selectedIndexes: List<Int> = ArrayList()
        var bannerItems: List<com.renvozo.library.mtsubxml.api.VipSubBanner> = ArrayList()  // banner
        var bannerList: List<VipSubBanner> = ArrayList()
        var secondBanners: List<VipSubBanner> = ArrayList()
        var fourthItemList: List<VipSubBanner> = ArrayList()

        fun findDefaultProductTabIndex(
            windowConfig: com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe,
            categories: List<*>,
        ): Int {
            val defaultProductId = windowConfig.defaultProductId.trim()
            if (defaultProductId.isBlank()) {
                return -1
            }

            val tabCount = minOf(categories.size, 3)
            listOf(firstTab, defaultProductGroup, fourthProductList)
                .take(tabCount)
                .forEachIndexed { index, group ->
                    val containsTarget = group.data.any { it.productId == defaultProductId }
                    if (containsTarget) {
                        return index
                    }
                }
            return -1
        }

        suspend fun requestProductsAwait(
            windowConfig: com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe,
        ): ProductListsData = suspendCoroutine { continuation ->
            VipSubApiHelper.getEntranceProductsGroup(
                windowConfig.appId,
                tabCode,
                windowConfig.vipGroupId,
                AppContextHolder.billingEnabled,
                windowConfig.pointArgs.traceId,
                ContinuationCallback(continuation),
                windowConfig.userLayerCode,
                windowConfig.closeUserLayer,
                getBizCodeIfSelected(tabCode, windowConfig.defaultProductSelections),
                getSelectedOrDefault(
                    tabCode,
                    windowConfig.defaultProductSelections,
                    windowConfig.defaultProductId
                )
            )
        }

        suspend fun requestEntranceProducts(
            windowConfig: com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe,
            entranceBizCode: String,
        ): ProductListsData = suspendCoroutine { continuation ->
            val resolvedBizCode = entranceBizCode.takeIf(String::isNotBlank) ?: windowConfig.entranceBizCode
            VipSubApiHelper.requestMarketingModuleData(
                resolvedBizCode,
                windowConfig.appId,
                windowConfig.vipGroupId,
                windowConfig.pointArgs.traceId,
                ListContinuationCallback(continuation),
                false
            )
        }

        fun hideLoadingWithError(activity: FragmentActivity?) {
            val fa = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
            if (fa is com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog) {
                Logger.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                fa.dismissAllowingStateLoss()
            } else {
                val localInstance = com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog.currentInstance
                if (localInstance != null) {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    localInstance.dismissAllowingStateLoss()
                } else {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }
            apiConfig?.onStart()
            AppContextHolder.context.let {
                Toast.makeText(it, R.string.mtsub_vip_no_products, Toast.LENGTH_LONG).show()
            }
            Logger.info("VipSubDialogFragment", "")
        }

        fun showLoadFailure(activity: FragmentActivity?, e: Throwable?) {
            val fa = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
            if (fa is VipSubLoadingDialog) {
                Logger.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                fa.dismissAllowingStateLoss()
            } else {
                val localInstance = VipSubLoadingDialog.currentInstance
                if (localInstance != null) {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    localInstance.dismissAllowingStateLoss()
                } else {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }
            apiConfig?.onStart()
            val isBillingClientNotReady = AppContextHolder.billingEnabled && !MTSub.billingClientIsReady()
            if (!isBillingClientNotReady || !AppContextHolder.suppressToast) {
                val messageRes = if (isBillingClientNotReady) {
                    R.string.mtsub_vip_billing_client_not_ready
                } else {
                    R.string.mtsub_vip_no_products
                }
                Toast.makeText(AppContextHolder.context, messageRes, Toast.LENGTH_LONG).show()
            }
            Logger.error("VipSubNonmemberActivity", e, "dual-tab load failed")
        }

        fun resetTabState() {
            balanceCountDownData = countdowns.getOrNull(0) ?: ProductListsData(null, 255)
            defaultCountdown = countdowns.getOrNull(1) ?: ProductListsData(null, 255)
            tertiaryEntrance = countdowns.getOrNull(2) ?: ProductListsData(null, 255)
            firstTab = productGroups.getOrNull(0) ?: ProductListData(0)
            defaultProductGroup = productGroups.getOrNull(1) ?: ProductListData(0)
            fourthProductList = productGroups.getOrNull(2) ?: ProductListData(0)
            bannerList = bannerLists.getOrNull(0) ?: ArrayList()
            secondBanners = bannerLists.getOrNull(1) ?: ArrayList()
            fourthItemList = bannerLists.getOrNull(2) ?: ArrayList()
            selectedIndexes.getOrNull(0)
            selectedIndexes.getOrNull(1)
            selectedIndexes.getOrNull(2)
        }

        fun launchWithProducts(
            data: ProductListsData,
            banners: List<com.renvozo.library.mtsubxml.api.VipSubBanner>,
            config: com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe,
            activity: FragmentActivity,
        ) {
            val fa = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
            if (fa is VipSubLoadingDialog) {
                Logger.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                fa.dismissAllowingStateLoss()
            } else {
                val localInstance = VipSubLoadingDialog.currentInstance
                if (localInstance != null) {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    localInstance.dismissAllowingStateLoss()
                } else {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }
            SubStatistics.trackCfEvent(
                config.appId.toString(),
                config.appScene,
                config.callerType,
                "5",
                config.pointArgs.traceId,
                tabCode,
                "0"
            )
            val distinctProducts = data.productList
            if (distinctProducts.isEmpty()) {
                SubStatistics.trackCfEventDefault(
                    config.appId.toString(),
                    config.appScene,
                    config.callerType,
                    "",
                    config.pointArgs.traceId,
                    tabCode
                )
                return
            }

            PriceFormatter.applyDiscounts(data, tabCode)
            countDownData = data

            currentProductGroup = ProductListData(data.productList[0].products)
            bannerItems = banners

            val intent = Intent(activity, VipSubNonmemberActivity::class.java)
            windowConfig = config
            config.pointArgs?.customParams?.put(
                "product_entrance_type",
                data.entranceMode.toString()
            )
            windowConfig?.pointArgs?.customParams?.put("half_window_type", "0")
            windowConfig?.let {
                if (it.vipWindowCallback != null) {
                    PayFlowListener.checkDataList(currentProductGroup.data)
                }
            }

            val payloadTabCode = tabCode
            val categoryList = tabInfo?.data
            val payloadData = countDownData
            val payloadBanners = bannerItems

            val groupCount = payloadData.productList.size
            var productCount = 0
            for (group in payloadData.productList) {
                productCount += group.products.size
            }
            val firstProduct = payloadData.productList.firstOrNull()?.products?.firstOrNull()
            val tabList = categoryList?.map {
                val code = it.bizCode.toString()
                val label = it.name ?: code
                code to label
            } ?: emptyList()
            val trackParam = SubWindowTrackParams.buildTrackParams(config, payloadTabCode).apply {
                put("surface", "member_homepage")
                put("biz_code_tabs", config.bizCodeByTabs)
                put("page_type", "nonmember")
                put("visible_tab_count", tabList.size.toString())
                put("visible_tab_biz_codes", tabList.joinToString(",") { (code, _) -> code })
                put("visible_tab_names", tabList.joinToString(",") { (_, name) -> name })
                put("product_group_count", groupCount.toString())
                put("product_count", productCount.toString())
                put("first_product_id", firstProduct?.productId.orEmpty())
                put("first_product_name", firstProduct?.productName.orEmpty())
                put("banner_count", payloadBanners.size.toString())
                put("has_banner", payloadBanners.isNotEmpty().toString())
                put("mixed_member_tab_biz_code", "")
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.mtsub_vip__slide_from_bottom_300ms, 0)
        }
    }

}
