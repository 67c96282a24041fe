/*
 * Loads the tab data for the unlimited subscription window into the shared static fields of
 * VipSubNonmemberActivity, then opens the product page on the main thread. The category config
 * comes from memberPlans when it is already set, otherwise from a request. Each tab's products and
 * banners are fetched concurrently in the receiver scope and awaited in tab order, so every
 * resulting list is index-aligned with tabs. Any Throwable along the way ends in showLoadFailure
 * on the main thread.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import billing.model.EntranceCategoryConfigReqData
import billing.model.ProductListData
import app.pricing.PriceFormatter
import app.pricing.buildSelectionJson

/** 请求各 Tab 的配置、商品与 banner 数据，选出默认 Tab 后在主线程打开页面；出错时在主线程提示失败。 */
internal suspend fun CoroutineScope.openUnlimitedTab(serve: MTSubWindowConfigForServe, activity: FragmentActivity) {
    try {
        // A cached memberPlans takes precedence, so no category request is made in that case.
        val info = VipSubNonmemberActivity.memberPlans ?: VipSubApiHelper.requestCategoryConfig(
            EntranceCategoryConfigReqData(serve.bizCodeByTabs, serve.appId.toString(), serve.pointArgs.traceId)
                .apply { this.defaultSelectedList = buildSelectionJson(serve.defaultProductSelections) },
        )
        val tabs = info.data.orEmpty()

        // With no tabs, the shared tab state is left as it was and only the loading error is
        // shown.
        if (tabs.isEmpty()) {
            withContext(Dispatchers.Main) { VipSubNonmemberActivity.hideLoadingWithError(activity) }
            return
        }

        VipSubNonmemberActivity.tabInfo = info

        // If two pairs share an entrance, associate keeps the later pair's data.
        val preloadedCountdowns =
            (VipSubNonmemberActivity.pendingPlanPairs.orEmpty()).associate { (entrance, data) -> entrance to data }

        // 并行请求所有 tab 的商品列表与 banner
        val cdDeferreds = tabs.map { m -> async { loadProductTask(preloadedCountdowns, m, serve) } }
        val ivDeferreds = tabs.map { m -> async { loadBannerTask(serve, m) } }
        val done = VipSubNonmemberActivity.tabInfo

        // 等待所有请求完成
        VipSubNonmemberActivity.countdowns =
            cdDeferreds.awaitAll().mapIndexedTo(mutableListOf()) { i, cd ->
                PriceFormatter.applyDiscounts(cd, tabs[i].entranceBizCode)
                cd
            }
        // Only the first entry of each tab's productList is used, and a tab without entries gets
        // an empty product list.
        VipSubNonmemberActivity.productGroups =
            VipSubNonmemberActivity.countdowns.map { ProductListData(it.productList.firstOrNull()?.products ?: ArrayList()) }.toMutableList()
        VipSubNonmemberActivity.bannerLists = ivDeferreds.awaitAll().map { it.toMutableList() }.toMutableList()

        // Tabs without banners borrow a copy of the first non-empty banner list; for example [[],
        // [a], []] becomes [[a], [a], [a]].
        VipSubNonmemberActivity.bannerLists.firstOrNull { it.isNotEmpty() }?.let { fb ->
            VipSubNonmemberActivity.bannerLists = VipSubNonmemberActivity.bannerLists.map { it.ifEmpty { fb.toMutableList() } }.toMutableList()
        }
        VipSubNonmemberActivity.selectedIndexes = VipSubNonmemberActivity.productGroups.mapIndexed { i, grp ->
            VipSubNonmemberActivity.getDefaultSelectedIndex(serve, tabs[i].entranceBizCode, grp)
        }.toMutableList()

        VipSubNonmemberActivity.resetTabState()
        val bizCode = serve.entranceBizCode
        // Picks the tab whose code matches a non-blank serve.entranceBizCode, else the first tab
        // with defaultSelect 1, else tab 0; for example, with a blank code and defaultSelect
        // values [0, 1, 1], idx is 1.
        val idx = tabs.indexOfFirst { !bizCode.isNullOrBlank() && it.entranceBizCode == bizCode }
            .takeIf { it >= 0 }
            ?: tabs.indexOfFirst { it.defaultSelect == 1 }
            .takeIf { it >= 0 } ?: 0

        // countdowns and productGroups have one entry per tab, so idx is always in range here.
        VipSubNonmemberActivity.countDownData = VipSubNonmemberActivity.countdowns[idx]
        VipSubNonmemberActivity.currentProductGroup = VipSubNonmemberActivity.productGroups[idx]
        VipSubNonmemberActivity.bannerItems = (VipSubNonmemberActivity.bannerLists.getOrNull(idx) ?: ArrayList()).toMutableList()
        VipSubNonmemberActivity.tabCode = tabs[idx].entranceBizCode

        withContext(Dispatchers.Main) { launchUnlimitedTabProducts(serve, activity) }
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) { VipSubNonmemberActivity.showLoadFailure(activity, t) }
    }
}
