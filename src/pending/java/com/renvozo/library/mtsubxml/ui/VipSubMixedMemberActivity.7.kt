package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import binding.MixedMemberActivityBinding
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import coroutine.AppCoroutineScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import billing.model.EntranceCategoryConfigListData
import model.EntranceCategoryRequest
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import pricing.ProductSelections
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData

/**
 * Shows up to three product tabs with their banners. Shared state lives in the companion object,
 * and openActivity prepares it before the page is started.
 */
class VipSubMixedMemberActivity : BaseCompatActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    var controller: MixedMemberController? = null
    var binding: MixedMemberActivityBinding? = null
    var pager: MixedMemberPager? = null
    var loaded = false
    val recyclerData = ArrayList<BaseRecyclerViewData<out Any>>(8)
    var extraParams = ConcurrentHashMap<String, String>(16)
    val adapter = BaseRecyclerViewAdapter()
    var tabVisibility = 8
    val positionMap = ConcurrentHashMap<String, Int>()

    companion object {

        var vipInfoByEntrance: VipInfoByEntranceData? = null
        var preloadedCategoryConfig: EntranceCategoryConfigListData? = null
        var preloadedProducts: List<Pair<String, ProductListsData>>? = null
        var windowConfig: MTSubWindowConfigForServe? = null
        var vipSubApiCallback: VipPurchaseListener? = null

        // These companion fields are process-wide. Each openActivity call resets them, and the
        // loading code then refills them, so only one open at a time keeps consistent values.
        var categoryConfig = EntranceCategoryConfigListData(null)
        var selectedBizCode = ""
        var selectedProductList = ProductListData()
        var selectedProducts = ProductListsData()
        var firstProductList = ProductListData()
        var secondProductList = ProductListData()
        var thirdProductList = ProductListData()
        var firstProducts = ProductListsData()
        var secondProducts = ProductListsData()
        var thirdProducts = ProductListsData()
        // The same list instances are kept across opens and are cleared in place, not replaced.
        var productsList: MutableList<ProductListsData> = ArrayList()
        var tabsList: MutableList<ProductListData> = ArrayList()
        var cards: MutableList<List<VipSubBanner>> = ArrayList()
        var selectedBanners: List<VipSubBanner> = ArrayList()
        var firstBanners: List<VipSubBanner> = ArrayList()
        var secondBanners: List<VipSubBanner> = ArrayList()
        var thirdBanners: List<VipSubBanner> = ArrayList()
        var fromDirectPay = true
        // -1 means no tab position was passed in. openActivity overwrites it on every call.
        var selectedTabPosition = -1
        var mixedMemberTabBizCode = ""

        fun openActivity(
            activity: FragmentActivity,
            config: MTSubWindowConfigForServe,
            fromDirectPay: Boolean,
            vipSubApiCallback: VipPurchaseListener?,
            selectedTabPosition: Int,
            mixedMemberTabBizCode: String,
            vipInfoByEntrance: VipInfoByEntranceData?,
            preloadedCategoryConfig: EntranceCategoryConfigListData?,
            preloadedProducts: List<Pair<String, ProductListsData>>?
        ) {
            // Everything from a previous open is reset before the new arguments are stored,
            // because these companion fields outlive any one activity instance. A tab that is left
            // unfilled below then keeps empty defaults instead of data from an earlier open.
            categoryConfig = EntranceCategoryConfigListData(null)
            selectedBizCode = ""
            selectedProductList = ProductListData()
            selectedProducts = ProductListsData()
            firstProductList = ProductListData()
            secondProductList = ProductListData()
            thirdProductList = ProductListData()
            firstProducts = ProductListsData()
            secondProducts = ProductListsData()
            thirdProducts = ProductListsData()
            productsList.clear()
            tabsList.clear()
            cards.clear()
            selectedBanners = ArrayList()
            firstBanners = ArrayList()
            secondBanners = ArrayList()
            thirdBanners = ArrayList()
            this.mixedMemberTabBizCode = ""
            this.vipInfoByEntrance = null
            this.preloadedCategoryConfig = null
            this.preloadedProducts = null

            // The new arguments are stored only after the reset, so the null and empty assignments
            // above never survive for the values passed in.
            this.vipSubApiCallback = vipSubApiCallback
            this.fromDirectPay = fromDirectPay
            this.selectedTabPosition = selectedTabPosition
            this.mixedMemberTabBizCode = mixedMemberTabBizCode
            this.vipInfoByEntrance = vipInfoByEntrance
            this.preloadedCategoryConfig = preloadedCategoryConfig
            this.preloadedProducts = preloadedProducts

            // The loading dialog is shown before any branch starts its asynchronous work.
            LoadingDialogHelper.showIfNotExist(activity, config.themePathInt)

            if (config.bizCodeByTabs.isNotBlank()) {
                // A non-blank tab list is handed to openUnlimitedTabActivity on the IO dispatcher,
                // and nothing after this return runs for that call.
                AppCoroutineScope.scope.launch(Dispatchers.IO) {
                    openUnlimitedTabActivity(config, activity)
                }
                return
            }

            if (config.bizCodeByTabs.isNotBlank()) {
                // Only the first three preloaded categories are considered. A preloaded product
                // entry for any other biz code is not used.
                val dataList = this.preloadedCategoryConfig?.data?.take(3)
                val preloadedProductsMap = this.preloadedProducts?.associate { it.first to it.second }

                // Preloaded data is only used when every tab (at least two) has its products already.
                if (!dataList.isNullOrEmpty() && dataList.size >= 2 && dataList.all {
                        preloadedProductsMap != null && preloadedProductsMap.containsKey(it.entranceBizCode)
                    }
                ) {
                    categoryConfig = this.preloadedCategoryConfig ?: EntranceCategoryConfigListData(null)
                    AppCoroutineScope.scope.launch(Dispatchers.Main) {
                        dataList.forEachIndexed { index, category ->
                            val products = preloadedProductsMap!![category.entranceBizCode]
                            if (products != null) {
                                when (index) {
                                    0 -> {
                                        firstProducts = products
                                        firstProductList =
                                            ProductListData(products.data.firstOrNull()?.productList ?: ArrayList())
                                    }

                                    1 -> {
                                        secondProducts = products
                                        secondProductList =
                                            ProductListData(products.data.firstOrNull()?.productList ?: ArrayList())
                                    }

                                    2 -> {
                                        thirdProducts = products
                                        thirdProductList =
                                            ProductListData(products.data.firstOrNull()?.productList ?: ArrayList())
                                    }
                                }
                            }
                        }

                        // Banners are not part of the preloaded data, so they are still fetched in
                        // parallel, skipping the mixed-member tab.
                        if (config.bannerType == 2) {
                            val banner1Deferred =
                                if (dataList[0].entranceBizCode != VipSubMixedMemberActivity.mixedMemberTabBizCode) {
                                    async { fetchBanners(config, dataList[0].entranceBizCode) }
                                } else {
                                    null
                                }
                            val banner2Deferred =
                                if (dataList[1].entranceBizCode != VipSubMixedMemberActivity.mixedMemberTabBizCode) {
                                    async { fetchBanners(config, dataList[1].entranceBizCode) }
                                } else {
                                    null
                                }
                            // The third banner fetch starts only when a third category exists.
                            val banner3Deferred = if (dataList.size >= 3 &&
                                dataList[2].entranceBizCode != VipSubMixedMemberActivity.mixedMemberTabBizCode
                            ) {
                                async { fetchBanners(config, dataList[2].entranceBizCode) }
                            } else {
                                null
                            }
                            firstBanners = banner1Deferred?.await() ?: ArrayList()
                            secondBanners = banner2Deferred?.await() ?: ArrayList()
                            if (dataList.size >= 3) {
                                thirdBanners = banner3Deferred?.await() ?: ArrayList()
                            }
                        }

                        // Tabs without banners or products take those of the first tab that has some.
                        val fallbackBanners = listOf(firstBanners, secondBanners, thirdBanners).firstOrNull { it.isNotEmpty() }
                        if (fallbackBanners != null) {
                            if (firstBanners.isEmpty()) {
                                firstBanners = fallbackBanners
                            }
                            if (secondBanners.isEmpty()) {
                                secondBanners = fallbackBanners
                            }
                            // The third tab takes the fallback only when it exists.
                            if (dataList.size >= 3 && thirdBanners.isEmpty()) {
                                thirdBanners = fallbackBanners
                            }
                        }
                        val fallbackProducts =
                            listOf(firstProducts, secondProducts, thirdProducts).firstOrNull { it.data.isNotEmpty() }
                        if (fallbackProducts != null) {
                            if (firstProducts.data.isEmpty()) {
                                firstProducts = fallbackProducts
                                firstProductList =
                                    ProductListData(fallbackProducts.data.firstOrNull()?.productList ?: ArrayList())
                            }
                            if (secondProducts.data.isEmpty()) {
                                secondProducts = fallbackProducts
                                secondProductList =
                                    ProductListData(fallbackProducts.data.firstOrNull()?.productList ?: ArrayList())
                            }
                            if (dataList.size >= 3 && thirdProducts.data.isEmpty()) {
                                thirdProducts = fallbackProducts
                                thirdProductList =
                                    ProductListData(fallbackProducts.data.firstOrNull()?.productList ?: ArrayList())
                            }
                        }

                        // 1-based tab: the configured one, else the tab marked as default, else the first.
                        fun defaultTab(): Int =
                            (getProductListListIndex(config, dataList).takeIf { it >= 0 }
                                ?: dataList.indexOfFirst { it.defaultSelect == 1 }.takeIf { it >= 0 })?.plus(1) ?: 1

                        // Tab numbers are 1-based. An entrance code that matches a tab wins over
                        // defaultTab().
                        var selectedTab = 0
                        if (config.bizCodeByTabs.isNotBlank() && config.entranceBizCode.isNotBlank()) {
                            val entranceBizCode = config.entranceBizCode
                            if (entranceBizCode == dataList[0].entranceBizCode) {
                                selectedTab = 1
                            } else if (entranceBizCode == dataList[1].entranceBizCode) {
                                selectedTab = 2
                            } else if (entranceBizCode == dataList.getOrNull(2)?.entranceBizCode) {
                                selectedTab = 3
                            } else {
                                selectedTab = defaultTab()
                            }
                        } else {
                            selectedTab = defaultTab()
                        }

                        when (selectedTab) {
                            1 -> {
                                selectedProductList = firstProductList
                                selectedProducts = firstProducts
                                selectedBanners = firstBanners
                                // categoryConfig holds the preloaded config here, whose data is
                                // non-null because dataList was taken from it.
                                selectedBizCode = categoryConfig.data!![0].entranceBizCode
                            }

                            2 -> {
                                selectedProductList = secondProductList
                                selectedProducts = secondProducts
                                selectedBanners = secondBanners
                                selectedBizCode = categoryConfig.data!![1].entranceBizCode
                            }

                            3 -> {
                                selectedProductList = thirdProductList
                                selectedProducts = thirdProducts
                                selectedBanners = thirdBanners
                                // A missing third category keeps the previous biz code.
                                selectedBizCode = categoryConfig.data?.getOrNull(2)?.entranceBizCode ?: selectedBizCode
                            }
                        }

                        withContext(Dispatchers.Main) {
                            startMixedMemberActivity(activity, config, selectedTab)
                        }
                    }
                    return
                }

                AppCoroutineScope.scope.launch(Dispatchers.IO) {
                    try {
                        val request = EntranceCategoryRequest(
                            config.bizCodeByTabs,
                            config.appId.toString(),
                            config.pointArgs.traceId
                        )
                        request.productSelections = ProductSelections.format(config.defaultProductSelections)
                        categoryConfig = VipSubApiHelper.getEntranceCategoryConfig(request)
                        // At most three categories become tabs, and any further entries are
                        // ignored.
                        val dataList = categoryConfig.data?.take(3)
                        // A missing or empty category list ends the load through onLoadFailed, and
                        // no tab is built.
                        if (dataList.isNullOrEmpty()) {
                            withContext(Dispatchers.Main) {
                                onLoadFailed(activity)
                            }
                            return@launch
                        }
                        // A single category is not shown as tabs. It goes to openSingleCategory on
                        // the main dispatcher, and the tab loading stops here.
                        if (dataList.size == 1) {
                            GlobalScope.launch(Dispatchers.Main) {
                                openSingleCategory(dataList, config, activity)
                            }
                            return@launch
                        }

                        // Products and banners of all tabs load in parallel.
                        val productsDeferredMap = LinkedHashMap<String, Deferred<ProductListsData?>>()
                        val bannersDeferredMap = LinkedHashMap<String, Deferred<List<VipSubBanner>?>>()
                        // Every fetch is started before any is awaited. The total wait is the
                        // slowest tab, not the sum of all tabs.
                        dataList.forEach { category ->
                            productsDeferredMap[category.entranceBizCode] =
                                async { fetchEntrance(config, category.entranceBizCode, true) }
                            // Banners are fetched only for banner type 2 and never for the
                            // mixed-member tab. Those tabs read an empty list below.
                            if (config.bannerType == 2 &&
                                category.entranceBizCode != VipSubMixedMemberActivity.mixedMemberTabBizCode
                            ) {
                                bannersDeferredMap[category.entranceBizCode] =
                                    async { fetchBanners(config, category.entranceBizCode) }
                            }
                        }

                        // Results are awaited in tab order. A null or empty product result leaves
                        // that tab at the empty defaults set in openActivity, so the fallback
                        // below can fill it.
                        dataList.forEachIndexed { index, category ->
                            val products = productsDeferredMap[category.entranceBizCode]?.await()
                            val banners = bannersDeferredMap[category.entranceBizCode]?.await() ?: ArrayList()
                            if (products != null) {
                                when (index) {
                                    0 -> if (products.data.isNotEmpty()) {
                                        firstProducts = products
                                        // data is non-empty on this branch, so indexing the first
                                        // group cannot fail.
                                        firstProductList = ProductListData(products.data[0].productList)
                                        firstBanners = banners
                                    }

                                    1 -> if (products.data.isNotEmpty()) {
                                        secondProducts = products
                                        secondProductList = ProductListData(products.data[0].productList)
                                        secondBanners = banners
                                    }

                                    2 -> if (products.data.isNotEmpty()) {
                                        thirdProducts = products
                                        thirdProductList = ProductListData(products.data[0].productList)
                                        thirdBanners = banners
                                    }
                                }
                            }
                        }

                        // Tabs without banners or products take those of the first tab that has some.
                        val fallbackBanners = listOf(firstBanners, secondBanners, thirdBanners).firstOrNull { it.isNotEmpty() }
                        if (fallbackBanners != null) {
                            if (firstBanners.isEmpty()) {
                                firstBanners = fallbackBanners
                            }
                            if (secondBanners.isEmpty()) {
                                secondBanners = fallbackBanners
                            }
                            // The third tab is filled only when a third category exists, so a
                            // two-tab page keeps the third slot empty.
                            if (dataList.size >= 3 && thirdBanners.isEmpty()) {
                                thirdBanners = fallbackBanners
                            }
                        }
                        val fallbackProducts =
                            listOf(firstProducts, secondProducts, thirdProducts).firstOrNull { it.data.isNotEmpty() }
                        if (fallbackProducts != null) {
                            if (firstProducts.data.isEmpty()) {
                                firstProducts = fallbackProducts
                                firstProductList =
                                    ProductListData(fallbackProducts.data.firstOrNull()?.productList ?: ArrayList())
                            }
                            if (secondProducts.data.isEmpty()) {
                                secondProducts = fallbackProducts
                                secondProductList =
                                    ProductListData(fallbackProducts.data.firstOrNull()?.productList ?: ArrayList())
                            }
                            if (dataList.size >= 3 && thirdProducts.data.isEmpty()) {
                                thirdProducts = fallbackProducts
                                thirdProductList =
                                    ProductListData(fallbackProducts.data.firstOrNull()?.productList ?: ArrayList())
                            }
                        }

                        var selectedTab = 0
                        // The data holds at least two entries here, because an empty result and a
                        // single category both returned earlier.
                        if (categoryConfig.data != null && categoryConfig.data!!.size >= 2) {
                            val categories = categoryConfig.data!!
                            if (config.bizCodeByTabs.isBlank() || config.entranceBizCode.isBlank()) {
                                selectedTab = categories.indexOfFirst { it.defaultSelect == 1 }
                                    .takeIf { it >= 0 }?.plus(1) ?: 1
                            } else {
                                val entranceBizCode = config.entranceBizCode
                                if (entranceBizCode == categories[0].entranceBizCode) {
                                    selectedTab = 1
                                } else if (entranceBizCode == categories[1].entranceBizCode) {
                                    selectedTab = 2
                                } else if (entranceBizCode != categories.getOrNull(2)?.entranceBizCode) {
                                    selectedTab = categories.indexOfFirst { it.defaultSelect == 1 }
                                        .takeIf { it >= 0 }?.plus(1) ?: 1
                                } else {
                                    selectedTab = 3
                                }
                            }

                            // selectedTab is 1 to 3 here. If it stayed 0, the selected fields keep
                            // the values they were reset to in openActivity.
                            when (selectedTab) {
                                1 -> {
                                    selectedProductList = firstProductList
                                    selectedBanners = firstBanners
                                    selectedProducts = firstProducts
                                    selectedBizCode = categoryConfig.data!![0].entranceBizCode
                                }

                                2 -> {
                                    selectedProductList = secondProductList
                                    selectedBanners = secondBanners
                                    selectedProducts = secondProducts
                                    selectedBizCode = categoryConfig.data!![1].entranceBizCode
                                }

                                3 -> {
                                    selectedProductList = thirdProductList
                                    selectedBanners = thirdBanners
                                    selectedProducts = thirdProducts
                                    // When there is no third category, the previously selected biz
                                    // code is kept. After the reset at open, that is the empty
                                    // string.
                                    selectedBizCode =
                                        categoryConfig.data?.getOrNull(2)?.entranceBizCode ?: selectedBizCode
                                }
                            }
                        }

                        withContext(Dispatchers.Main) {
                            startMixedMemberActivity(activity, config, selectedTab)
                        }
                    } catch (e: Throwable) {
                        withContext(Dispatchers.Main) {
                            onLoadError(activity, e)
                        }
                    }
                }
                return
            }

            // Without a tab list, a single entrance is loaded. Products and top banners are
            // fetched concurrently, and both must be non-null to open. An empty but non-null
            // banner list still counts as loaded.
            GlobalScope.launch(Dispatchers.Main) {
                // The selected biz code is set before either fetch starts.
                selectedBizCode = config.entranceBizCode
                val entranceProductsDeferred = async { fetchEntrance(config, config.entranceBizCode, true) }
                val topBannersDeferred = async { fetchTopBanners(config) }
                val products = entranceProductsDeferred.await()
                val banners = topBannersDeferred.await()
                if (products != null && banners != null) {
                    openWithProducts(products, banners, config, activity)
                } else {
                    onLoadFailed(activity)
                }
            }
        }
    }
}
