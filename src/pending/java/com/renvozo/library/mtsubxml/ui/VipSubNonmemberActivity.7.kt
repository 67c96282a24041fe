package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.pricing.PriceFormatter
import app.pricing.buildSelectionJson
import billing.model.EntranceCategoryConfigListData
import billing.model.EntranceCategoryConfigReqData
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import dispatch.AppDispatchers
import recycler.base.BaseRecyclerViewAdapter
import views.PageViews
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Subscription screen shown to non-members. The data it renders is staged in the companion object
 * by openActivity before the screen opens, so the companion fields are process-wide and not tied
 * to one instance.
 */
class VipSubNonmemberActivity : BaseCompatActivity(),
    View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    var currentPosition: Int = 0
    var pageViews: PageViews? = null
    var pageController: VipSubPageController? = null
    var isLoaded: Boolean = false
    var isClosing: Boolean = false
    /**
     * Concurrent maps, because they may be touched from IO coroutines as well as the main thread.
     */
    var cacheMap: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    val cachedParams: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)

    val adapter3 = BaseRecyclerViewAdapter()
    companion object {

        // Caller-supplied tab config. Together with pendingPlanPairs it lets the tabbed path skip
        // the network when every tab's products are already known.
        var memberPlans: EntranceCategoryConfigListData? = null

        // Preloaded (entranceBizCode -> ProductListsData) pairs supplied by the caller.
        var pendingPlanPairs: List<Pair<String, ProductListsData>>? = null

        var windowConfig: MTSubWindowConfigForServe? = null

        // Resets all shared state, shows the loading dialog, then loads products and banners
        // asynchronously. Tabbed configs (bizCodeByTabs not blank) load up to three tabs.
        // Otherwise a single entrance code is used.
        fun openActivity(
            activity: FragmentActivity,
            config: MTSubWindowConfigForServe,
            isFirstLaunch: Boolean = true,
            apiConfig: VipPurchaseListener? = null,
            bannerStyle: Int = -1,
            memberPlans: EntranceCategoryConfigListData? = null,
            pendingPlanPairs: List<Pair<String, ProductListsData>>? = null
        ) {
            // Companion fields outlive each screen, so they are reset first. Without this, tabs,
            // banners or selections from an earlier open would show up in this one.
            tabInfo = EntranceCategoryConfigListData(null)
            tabCode = ""
            currentProductGroup = ProductListData()
            countDownData = ProductListsData()
            firstProductGroup = ProductListData()
            secondProductGroup = ProductListData()
            thirdProductGroup = ProductListData()
            productGroups.clear()
            countdowns.clear()
            selectedIndexes.clear()
            bannerList = mutableListOf()
            bannerLists.clear()

            firstTab = ProductListsData()
            secondTab = ProductListsData()
            thirdTab = ProductListsData()

            firstBannerList= mutableListOf()
            secondBannerList= mutableListOf()
            thirdBannerList= mutableListOf()

            VipSubNonmemberActivity.memberPlans = null
            VipSubNonmemberActivity.pendingPlanPairs = null
            this.apiConfig = apiConfig
            this.isFirstLaunch = isFirstLaunch
            this.bannerStyle = bannerStyle
            this.memberPlans = memberPlans
            VipSubNonmemberActivity.pendingPlanPairs = pendingPlanPairs

            // Shown before any load starts, so the dialog is already up while the coroutines below
            // run.
            VipSubLoadingDialog.LoadingDialogHelper
                .showIfNotExist2(activity, config.themePathInt)

            if (config.bizCodeByTabs.isNotBlank()) {
                AppDispatchers.scope.launch(Dispatchers.IO) {
                    openUnlimitedTabActivity(config, activity)
                }

                return
            }

            if (config.bizCodeByTabs.isNotBlank()) {
                val dataList = memberPlans?.data
                val preloadedProductsMap = pendingPlanPairs?.toMap()

                // Preloaded path: every tab's ProductListsData was supplied by the caller
                if (!dataList.isNullOrEmpty() && preloadedProductsMap != null &&
                    dataList.all { preloadedProductsMap.containsKey(it.entranceBizCode) }) {
                    tabInfo = memberPlans ?: EntranceCategoryConfigListData(null)
                    // Runs on Main, so the async banner tasks below are children of this coroutine
                    // and share its dispatcher.
                    AppDispatchers.scope.launch(Dispatchers.Main) {
                        try {
                            // Assign products from the pre-fetched data for each plan
                            dataList.forEachIndexed { index, plan ->
                                val pld = preloadedProductsMap[plan.entranceBizCode] ?: return@forEachIndexed
                                when (index) {
                                    // firstOrNull gives an empty group instead of throwing when a
                                    // tab's productList is empty.
                                    0 -> { firstTab = pld; firstProductGroup = ProductListData(pld.productList.firstOrNull()?.products ?: mutableListOf()); getDefaultSelectedIndex(config, plan.entranceBizCode, firstProductGroup) }
                                    1 -> { secondTab = pld; secondProductGroup = ProductListData(pld.productList.firstOrNull()?.products ?: mutableListOf()); getDefaultSelectedIndex(config, plan.entranceBizCode, secondProductGroup) }
                                    2 -> { thirdTab = pld; thirdProductGroup = ProductListData(pld.productList.firstOrNull()?.products ?: mutableListOf()); getDefaultSelectedIndex(config, plan.entranceBizCode, thirdProductGroup) }
                                }
                            }

                            // Load banners per tab when bannerType is 2
                            if (config.bannerType == 2) {
                                val bannerDeferreds = dataList.map { plan ->
                                    async { loadBannerTask(config, plan) }
                                }
                                bannerDeferreds.forEachIndexed { index, deferred ->
                                    val banner = deferred.await() ?: mutableListOf()
                                    when (index) {
                                        0 -> firstBannerList = banner
                                        1 -> secondBannerList = banner
                                        2 -> thirdBannerList = banner
                                    }
                                }
                            }

                            // Fill empty banner lists with the first non-empty one
                            if (firstBannerList.isEmpty() || secondBannerList.isEmpty() || thirdBannerList.isEmpty()) {
                                // The fallback list is shared by reference, so mutating one tab's
                                // banners changes every tab that took the fallback. The third slot
                                // is only filled when at least three tabs exist.
                                val fallback = listOf(firstBannerList, secondBannerList, thirdBannerList).firstOrNull { it.isNotEmpty() }
                                fallback?.let {
                                    if (firstBannerList.isEmpty()) firstBannerList = it
                                    if (secondBannerList.isEmpty()) secondBannerList = it
                                    if (dataList.size >= 3 && thirdBannerList.isEmpty()) thirdBannerList = it
                                }
                            }

                            // Tab index is 1-based, with 0 meaning "no choice made". Priority is
                            // the entrance code, then default product selections, then the first
                            // plan with defaultSelect == 1, then tab 1. Example: tabs [A, B, C]
                            // with entranceBizCode B gives indexOfFirst 1, so the index is 2.
                            val count = dataList.size
                            val defaultProductTabIdx = when {
                                count < 2 -> 0
                                else -> {
                                    val fromEntrance = if (config.entranceBizCode.isNotBlank())
                                        dataList.indexOfFirst { it.entranceBizCode == config.entranceBizCode }
                                    else -1
                                    val fromSelections = findDefaultProductTabIndex(config, dataList)

                                    if (fromEntrance >= 0) {
                                        fromEntrance + 1
                                    } else {
                                        if (fromSelections >= 0) {
                                            fromSelections + 1
                                        } else {
                                            val defaultIdx = dataList.indexOfFirst { plan ->
                                                plan.defaultSelect == 1
                                            }
                                            if (defaultIdx >= 0) {
                                                defaultIdx + 1
                                            } else 0 + 1
                                        }
                                    }
                                }
                            }

                            // Index 0 (fewer than two tabs) falls to else and uses the first tab,
                            // like index 1.
                            when (defaultProductTabIdx) {
                                1 -> { currentProductGroup = firstProductGroup; bannerList = firstBannerList; countDownData = firstTab; tabCode = dataList[0].entranceBizCode }
                                2 -> { currentProductGroup = secondProductGroup; bannerList = secondBannerList; countDownData = secondTab; tabCode = dataList[1].entranceBizCode }
                                3 -> { currentProductGroup = thirdProductGroup; bannerList = thirdBannerList; countDownData = thirdTab; tabCode = dataList[2].entranceBizCode }
                                else -> { currentProductGroup = firstProductGroup; bannerList = firstBannerList; countDownData = firstTab; tabCode = dataList[0].entranceBizCode }
                            }

                            if (defaultProductTabIdx == 2) {
                                launchWithProducts(
                                    secondTab,
                                    secondBannerList,
                                    config,
                                    activity
                                )
                            } else if (defaultProductTabIdx == 3) {
                                launchWithProducts(
                                    thirdTab,
                                    thirdBannerList,
                                    config,
                                    activity
                                )
                            } else {
                                launchWithProducts(firstTab, firstBannerList, config, activity)
                            }

                            // Discounts are applied per tab after launchWithProducts has been
                            // called with the same ProductListsData objects.
                            dataList.forEachIndexed { index, plan ->
                                when (index) {
                                    0 -> PriceFormatter.applyDiscounts(firstTab, plan.entranceBizCode)
                                    1 -> PriceFormatter.applyDiscounts(secondTab, plan.entranceBizCode)
                                    2 -> PriceFormatter.applyDiscounts(thirdTab, plan.entranceBizCode)
                                }
                            }
                        } catch (e: Throwable) {
                            showLoadFailure(activity, e)
                        }
                    }
                    return
                }

                // Network path: fetch the tab config, then each tab's products and banners
                AppDispatchers.scope.launch(Dispatchers.IO) {
                    try {
                        val req = EntranceCategoryConfigReqData(
                            config.bizCodeByTabs,
                            config.appId.toString(),
                            config.pointArgs.traceId
                        )
                        // Default product selections are sent with the category request as JSON.
                        req.defaultSelectedList = buildSelectionJson(config.defaultProductSelections)
                        val listData = VipSubApiHelper.requestCategoryConfig(req)
                        // Stored before the empty check, so tabInfo holds the response even when
                        // nothing is shown.
                        tabInfo = listData

                        // Only three tab slots exist (first, second, third), so any extra tabs are
                        // dropped.
                        val memberPlans = listData.data?.take(3)
                        if (memberPlans.isNullOrEmpty()) {
                            withContext(Dispatchers.Main) {
                                hideLoadingWithError(activity)
                            }
                            return@launch
                        }

                        // A single tab goes through loadSingleCategory instead of the per-tab
                        // loading below. This IO coroutine ends without waiting for it.
                        if (memberPlans.size == 1) {
                            GlobalScope.launch(Dispatchers.Main) {
                                loadSingleCategory(memberPlans, config, activity)
                            }
                            return@launch
                        }

                        // Each plan adds its product task, then its banner task when bannerType is
                        // 2. All tasks start before any is awaited, so they run concurrently.
                        val loadTasks = memberPlans.flatMap { plan ->
                            val tasks = mutableListOf<Deferred<Any?>>()
                            tasks.add(async { loadProductTask(config, plan) })
                            if (config.bannerType == 2) {
                                tasks.add(async { loadBannerTask(config, plan) })
                            }
                            tasks
                        }
                        val loadResults = loadTasks.awaitAll()
                        // With two tasks per plan, plan i's product is at 2i and its banners at 2i
                        // + 1. Example: plan 2 uses indexes 4 and 5.
                        memberPlans.forEachIndexed { index, plan ->
                            val productData = loadResults[index * 2] as ProductListsData
                            val banners = loadResults[index * 2 + 1] as MutableList<VipSubBanner>
                            // A tab whose productList is empty keeps its reset defaults here. The
                            // fallbacks below then fill it.
                            if (index == 0 && productData.productList.isNotEmpty()) {
                                firstTab = productData
                                firstProductGroup = ProductListData(productData.productList[0].products)
                                getDefaultSelectedIndex(config, plan.entranceBizCode, firstProductGroup)
                                firstBannerList = banners
                            } else if (index == 1 && productData.productList.isNotEmpty()) {
                                secondTab = productData
                                secondProductGroup = ProductListData(productData.productList[0].products)
                                getDefaultSelectedIndex(config, plan.entranceBizCode, secondProductGroup)
                                secondBannerList = banners
                            } else if (index == 2 && productData.productList.isNotEmpty()) {
                                thirdTab = productData
                                thirdProductGroup = ProductListData(productData.productList[0].products)
                                getDefaultSelectedIndex(config, plan.entranceBizCode, thirdProductGroup)
                                thirdBannerList = banners
                            }
                        }

                        // Empty banner lists borrow the first non-empty one, so every tab shows
                        // banners if any tab has them.
                        listOf(firstBannerList, secondBannerList, thirdBannerList).firstOrNull { it.isNotEmpty() }?.let {
                            if (firstBannerList.isEmpty()) firstBannerList = it
                            if (secondBannerList.isEmpty()) secondBannerList = it
                            if (thirdBannerList.isEmpty()) thirdBannerList = it
                        }

                        // Tabs without products share the first non-empty group. Example: if the
                        // second is empty and the first is not, both tabs show the first group.
                        listOf(firstProductGroup, secondProductGroup, thirdProductGroup).firstOrNull { it.products.isNotEmpty() }?.let {
                            if (firstProductGroup.products.isEmpty()) firstProductGroup = it
                            if (secondProductGroup.products.isEmpty()) secondProductGroup = it
                            if (thirdProductGroup.products.isEmpty()) thirdProductGroup = it
                        }

                        // Same fallback for the whole tab data, which is also what countDownData
                        // takes below.
                        listOf(firstTab, secondTab, thirdTab).firstOrNull { it.productList.isNotEmpty() }?.let {
                            if (firstTab.productList.isEmpty()) firstTab = it
                            if (secondTab.productList.isEmpty()) secondTab = it
                            if (thirdTab.productList.isEmpty()) thirdTab = it
                        }

                        // Stays 0 when fewer than two tabs are configured
                        var defaultProductTabIdx = 0
                        // The same priority as the preloaded path, applied to the full
                        // tabInfo.data list.
                        if (tabInfo.data != null && tabInfo.data!!.size >= 2) {
                            val tabs = tabInfo.data!!
                            val fromEntrance = if (config.bizCodeByTabs.isNotBlank() && config.entranceBizCode.isNotBlank())
                                tabs.indexOfFirst { it.entranceBizCode == config.entranceBizCode }
                            else -1
                            val fromSelections = findDefaultProductTabIndex(config, tabs)

                            defaultProductTabIdx = if (fromEntrance >= 0) {
                                fromEntrance + 1
                            } else {
                                if (fromSelections >= 0) {
                                    fromSelections + 1
                                } else {
                                    val defaultIdx = tabs.indexOfFirst { it.defaultSelect == 1 }
                                    if (defaultIdx >= 0) {
                                        defaultIdx + 1
                                    } else 0 + 1  // Fallback to first tab
                                }
                            }

                            // Sets the group, banners, countdown data and tabCode of the chosen
                            // tab before the tabs are shown.
                            when (defaultProductTabIdx) {
                                1 -> {
                                    currentProductGroup = firstProductGroup
                                    bannerList = firstBannerList
                                    countDownData = firstTab
                                    tabCode = tabs[0].entranceBizCode
                                }

                                2 -> {
                                    currentProductGroup = secondProductGroup
                                    bannerList = secondBannerList
                                    countDownData = secondTab
                                    tabCode = tabs[1].entranceBizCode
                                }

                                3 -> {
                                    currentProductGroup = thirdProductGroup
                                    bannerList = thirdBannerList
                                    countDownData = thirdTab
                                    tabCode = tabs[2].entranceBizCode
                                }
                            }
                        }

                        // Switches to the main thread to hand the chosen index to loadTabsAndShow.
                        // An index of 0 means fewer than two tabs.
                        withContext(Dispatchers.Main) {
                            loadTabsAndShow(defaultProductTabIdx, config, activity)
                        }
                    } catch (tr: Throwable) {
                        withContext(Dispatchers.Main) {
                            showLoadFailure(activity, tr)
                        }
                    }
                }
            } else {
                // Single-entrance path. Products and top banners load concurrently, and both must
                // be non-null to open the screen. Otherwise the loading dialog is closed with an
                // error.
                GlobalScope.launch(Dispatchers.Main) {
                    tabCode = config.entranceBizCode
                    val entranceProductsDeferred =
                        async { loadEntranceProducts(config) }
                    val topBannersDeferred = async { loadTopBanners(config) }

                    val list = entranceProductsDeferred.await()
                    val banners = topBannersDeferred.await()
                    if (list != null && banners != null) {
                        launchWithProducts(
                            list, banners, config, activity
                        )
                    } else {
                        hideLoadingWithError(activity)
                    }
                }
            }

        }

        var apiConfig: VipPurchaseListener? = null

        var isFirstLaunch: Boolean = true
        var bannerStyle: Int = -1
        var tabInfo: EntranceCategoryConfigListData = EntranceCategoryConfigListData(null)
        var tabCode: String = ""

        var currentProductGroup: ProductListData = ProductListData()
        var countdowns = arrayListOf<ProductListsData>()
        var productGroups = arrayListOf<ProductListData>()
        var bannerLists = arrayListOf<List<VipSubBanner>>()
        var selectedIndexes = arrayListOf<Int>()

        var countDownData: ProductListsData = ProductListsData()

        var firstTab: ProductListsData = ProductListsData()
        var firstProductGroup: ProductListData = ProductListData()
        var firstBannerList = mutableListOf<VipSubBanner>()
        var bannerList = mutableListOf<VipSubBanner>()

        var secondTab: ProductListsData = ProductListsData()
        var secondBannerList = mutableListOf<VipSubBanner>()
        var secondProductGroup: ProductListData = ProductListData()

        var thirdTab: ProductListsData = ProductListsData()
        var thirdProductGroup: ProductListData = ProductListData()
        var thirdBannerList = mutableListOf<VipSubBanner>()
    }
}
