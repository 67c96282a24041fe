/*
 * Loads the dialog's tab configuration, then fetches every tab's products and, when configured,
 * its marketing banner concurrently, and stores the results in per-tab maps keyed from 1. Once all
 * fetches finish, tabs are processed in config order: product lists are filtered, checked, tracked
 * and saved, and tabs missing items, a banner tag or a title icon copy them from the first tab
 * that has one. If there is no config or no valid tab, the tab UI is hidden on the main thread
 * and, for a live activity, a retry dialog is shown at most once at a time. Otherwise the default
 * tab's scene config is applied and applyTabsReady runs on the main thread.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import android.view.View
import android.widget.Toast
import app.pricing.PriceFormatter
import app.pricing.ProductListFilter
import app.pricing.buildSelectionJson
import app.pricing.getBizCodeIfSelected
import app.pricing.getSelectedOrDefault
import app.subscription2.filterNonEmptyItems
import billing.model.ProductListData
import billing.model.EntranceCategoryConfigListData
import billing.model.EntranceCategoryConfigReqData
import billing.model.MarketingModule
import com.renvozo.library.mtsubxml.PayFlowListener
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubBannerContinuationCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import app.analytics.SubStatistics as PointTracker
import kotlin.coroutines.suspendCoroutine

/**
 * Fetch all tab data in parallel; build navigation and initial UI state.
 */
internal suspend fun VipSubDialogPresenter.initData(scope: CoroutineScope) {
    with(scope) {
        val req = EntranceCategoryConfigReqData(
            config.bizCodeByTabs,
            config.appId.toString(),
            config.pointArgs.traceId
        ).apply {
            // The default selections are sent as the JSON string built from
            // config.defaultProductSelections.
            defaultSelectedList = buildSelectionJson(config.defaultProductSelections)
        }
        // A null data field becomes an empty list, which leads to the early exit below.
        val configList = VipSubApiHelper
            .requestCategoryConfig(req)
            .data.orEmpty()
        tabConfig = EntranceCategoryConfigListData(configList)
        // All five maps are cleared before filling, so each call rebuilds them and no entry from
        // an earlier call survives under an index this config no longer produces.
        rightsByTab.clear()
        productsByTab.clear()
        itemsByTab.clear()
        bannersByTab.clear()
        titlesByTab.clear()

        val cfg = config
        val tabs = tabConfig.data.orEmpty()
        // List values are joined with commas in config order; for example, three tabs give
        // tab_count "3" and three comma-separated biz codes.
        val tabsParams = SubWindowTrackParams.buildCommonParams(cfg, cfg.entranceBizCode).apply {
            this["biz_code_tabs"] = cfg.bizCodeByTabs
            this["tab_count"] = tabs.size.toString()
            this["tab_biz_codes"] = tabs.joinToString(",") { it.entranceBizCode }
            this["tab_scene_biz_codes"] = tabs.joinToString(",") { it.sceneBizCode }
            this["tab_names"] = tabs.joinToString(",") { it.categoryName }
        }

        // View changes run on Dispatchers.Main. This path returns before any product request and
        // shows no retry dialog, only the tip view.
        if (configList.isEmpty()) {
            withContext(Dispatchers.Main) {
                view.tabLayout.visibility = View.GONE
                view.vp.visibility = View.GONE
                noValidTabViewTips.visibility = View.VISIBLE
            }
            return
        }

        // Every async is started before any is awaited, so all tab requests run concurrently.
        // Because map keeps config order, fetchResults[index] matches configList[index].
        val fetchDeferred = configList.map { categoryItem ->
            async {
                // Category types 2 and 3 use the other product request, which takes only app id,
                // biz code and trace id. All other types also pass the vip group, the price-lift
                // flag and this biz code's default selection.
                val rights = if (categoryItem.categoryType == 2 || categoryItem.categoryType == 3) {
                    VipSubApiHelper.fetchMeiDouEntranceProducts(
                        config.appId,
                        categoryItem.entranceBizCode,
                        config.pointArgs.traceId
                    )
                } else {
                    VipSubApiHelper.fetchEntranceProducts(
                        config.appId,
                        categoryItem.entranceBizCode,
                        config.vipGroupId,
                        AppContextHolder.isPreventPriceLift,
                        config.pointArgs.traceId,
                        getBizCodeIfSelected(
                            categoryItem.entranceBizCode,
                            config.defaultProductSelections
                        ),
                        getSelectedOrDefault(
                            categoryItem.entranceBizCode,
                            config.defaultProductSelections,
                            config.defaultProductId
                        )
                    )
                }
                // A banner is requested only when bannerType is 2. Otherwise an empty
                // MarketingModule is used, so the parsing below still receives an object.
                val banner = if (config.bannerType != 2) {
                    MarketingModule()
                } else {
                    // Bridge the callback-based banner request into this coroutine
                    suspendCoroutine<MarketingModule> { continuation ->
                        VipSubApiHelper.requestAppMarketingModuleData(
                            config.appId.toString(),
                            categoryItem.entranceBizCode,
                            config.vipGroupId,
                            config.pointArgs.traceId,
                            SubBannerContinuationCallback(continuation)
                        )
                    }
                }
                rights to banner
            }
        }
        // awaitAll throws on the first failed fetch, so no tab is stored if any single request
        // fails.
        val fetchResults = fetchDeferred.awaitAll()

        for ((index, categoryItem) in configList.withIndex()) {
            val (rights, banner) = fetchResults[index]
            // Filtering changes rights in place. A tab whose list ends up empty is skipped and
            // gets no entry in any map under its index.
            ProductListFilter.filterCartProducts(rights)
            rights.filterNonEmptyItems()
            if (rights.productList.isEmpty()) continue

            rights.filterNonEmptyItems()
            PointTracker.trackCfEvent(
                appId.toString(),
                config.appScene,
                config.callerType,
                "0",
                config.pointArgs.traceId,
                categoryItem.entranceBizCode,
                "0"
            )
            if (rights.productList.isEmpty()) {
                PointTracker.trackCfEventDefault(
                    appId.toString(),
                    config.appScene,
                    config.callerType,
                    "",
                    config.pointArgs.traceId,
                    categoryItem.entranceBizCode
                )
                viewCallback?.onEmptyProducts()
                Toast.makeText(AppContextHolder.context, 2131887948, Toast.LENGTH_LONG).show()
            } else if ((rights.style != 0 || config.subPayDialogStyleType != 0) &&
                rights.productList.size < 2
            ) {
                PointTracker.trackCfEventDefault(
                    appId.toString(),
                    config.appScene,
                    config.callerType,
                    "",
                    config.pointArgs.traceId,
                    categoryItem.entranceBizCode
                )
                viewCallback?.onEmptyProducts()
                Toast.makeText(AppContextHolder.context, 2131887948, Toast.LENGTH_LONG).show()
            } else {
                // The entrance mode is written into both transferData and customParams so that
                // both argument maps carry it.
                config.pointArgs.transferData["product_entrance_type"] = rights.entranceMode.toString()
                config.pointArgs.customParams["product_entrance_type"] = rights.entranceMode.toString()

                // Discounts are applied to rights only when price-lift prevention is off.
                if (!AppContextHolder.isPreventPriceLift) {
                    PriceFormatter.applyDiscounts(rights, categoryItem.entranceBizCode)
                }

                SubWindowTrackParams.reportProducts(config, categoryItem.entranceBizCode, rights)

                // This runs once for each tab that reaches this branch, in config order, each time
                // with that tab's first group.
                if (viewCallback != null) {
                    viewCallback.onProductListLoaded(rights.productList[0].products)
                }
                // Fill in the user identity
                if (rights.hitUserLayerCode.isNotBlank()) {
                    config.pointArgs.transferData["identification"] = rights.hitUserLayerCode
                    config.pointArgs.customParams["identification"] = rights.hitUserLayerCode
                }
            }

            // Index 0 exists here because tabs with an empty productList were skipped above.
            val products = ProductListData(rights.productList[0].products)
            val items = parseMarketingModule(banner)
            val tag = banner.marketingInfo?.topBannerPosition
            val iconUrl = banner.marketingInfo?.topNavigation?.titleIconUrl.orEmpty()

            // Tab keys are index + 1, so the first config item is tab 1. saveTabState runs before
            // restoreTabState for the same key.
            rightsByTab[index + 1] = rights
            productsByTab[index + 1] = products
            itemsByTab[index + 1] = items
            bannersByTab[index + 1] = tag
            titlesByTab[index + 1] = iconUrl
            saveTabState(index + 1)
            restoreTabState(index + 1)
            SubWindowTrackParams.reportBanners(config, categoryItem.entranceBizCode, items, banner)
        }

        // Tabs without items, banner or icon take them from the first tab that has them
        val tabIndices = configList.indices.map { it + 1 }
        // Missing or empty item lists are filled from the first tab that has items. For example,
        // if only tab 3 of tabs 1 to 3 has items, tabs 1 and 2 each receive a copy. Tabs skipped
        // above have no key and are filled too. toMutableList gives each tab its own list.
        val existingItems = tabIndices
            .map { itemsByTab[it].orEmpty() }
            .firstOrNull { it.isNotEmpty() }
        if (existingItems != null) {
            for (tabIndex in tabIndices) {
                if (itemsByTab[tabIndex].isNullOrEmpty()) {
                    itemsByTab[tabIndex] = existingItems.toMutableList()
                    restoreTabState(tabIndex)
                }
            }
        }
        // Only a null tag counts as missing here, and a missing key also reads as null.
        val existingBannerTag = tabIndices
            .mapNotNull { bannersByTab[it] }
            .firstOrNull()
        if (existingBannerTag != null) {
            for (tabIndex in tabIndices) {
                if (bannersByTab[tabIndex] == null) {
                    bannersByTab[tabIndex] = existingBannerTag
                    restoreTabState(tabIndex)
                }
            }
        }
        // A blank icon URL counts as missing, and orEmpty turns "no tab has one" into an empty
        // string that skips the loop.
        val existingIconUrl = tabIndices
            .map { titlesByTab[it].orEmpty() }
            .firstOrNull { it.isNotBlank() }
            .orEmpty()
        if (existingIconUrl.isNotBlank()) {
            for (tabIndex in tabIndices) {
                if (titlesByTab[tabIndex].isNullOrBlank()) {
                    titlesByTab[tabIndex] = existingIconUrl
                    restoreTabState(tabIndex)
                }
            }
        }
        // ui_guiding_banner is "1" only when the first tab's banner exists and has a non-empty
        // title icon URL.
        val banner0 = firstTabBanner
        val hasBanner0ActivityUi =
            banner0?.titleIconUrl?.isNotEmpty() == true && (banner0.titleIconUrl?.length ?: 0) > 0
        if (banner0 != null && hasBanner0ActivityUi) {
            config.pointArgs.customParams["ui_guiding_banner"] = "1"
        } else {
            config.pointArgs.customParams["ui_guiding_banner"] = "0"
        }
        // An empty firstTabRights is replaced by the first non-empty value in rightsByTab's
        // iteration order. It is kept as it is if none exists.
        if (firstTabRights.productList.isEmpty()) {
            val rights0 = rightsByTab.values.firstOrNull { it.productList.isNotEmpty() }
            if (rights0 != null) {
                firstTabRights = rights0
            }
        }

        // Hides the remaining tab UI as well as the tab layout and pager, and shows the
        // no-valid-tab tip on the main thread.
        if (getValidTabs().isEmpty()) {
            withContext(Dispatchers.Main) {
                view.tabLayout.visibility = View.GONE
                view.tvMoreRights.visibility = View.GONE
                view.vp.visibility = View.GONE
                view.lottiePlaceHolder.visibility = View.GONE
                noValidTabViewTips.visibility = View.VISIBLE
                // The dialog needs an Activity context that is neither finishing nor destroyed.
                // noValidTabDialogShown blocks a second dialog while one is open.
                val activity = (view.tvCancel.context as? Activity)
                val isAlive = !(activity?.isFinishing == true || activity?.isDestroyed == true)
                // The flag is set before show and cleared on dismiss or on any exception, so a
                // later call can show the dialog again.
                if (activity != null && (isAlive) && !noValidTabDialogShown) {
                    noValidTabDialogShown = true
                    try {
                        SubPop.create(activity, pointArgs = config.pointArgs)
                            .setPopTitle(activity.getString(R.string.mtsub_products_parts_load_failed))
                            .setPopMsg(activity.getString(R.string.mtsub_products_retry))
                            .setHasTwoBtn(true)
                            .setLeftBtnText(activity.getString(R.string.mtsub_close_purchase_page))
                            .setRightBtnText(activity.getString(R.string.mtsub_pop_button_retry))
                            .setOnSelectedListener { isYes, _ ->
                                if (isYes) {
                                    retryFetchProductsAfterTabsUnready()
                                } else {
                                    responseDialog(config.pointArgs, isFreed = false)
                                }
                            }.setOnDismissListener { noValidTabDialogShown = false }.show()
                    } catch (e: android.view.WindowManager.BadTokenException) {
                        noValidTabDialogShown = false
                    } catch (e: Exception) {
                        noValidTabDialogShown = false
                    }
                }
            }
            return
        }

        // Set only after the valid-tab check, so it stays unchanged on both early returns.
        hasValidTabs = true

        val tabList = getValidTabs()
        if (tabList.isNotEmpty()) {
            // Apply business configuration based on the selected (default) tab
            val targetTabType = TabSelector.resolveTabId(
                targetTabKey = if (cfg.bizCodeByTabs.isBlank()) {
                    ""
                } else {
                    cfg.entranceBizCode
                },
                visibleTabs = tabList
            ) ?: tabList.first().tabType
            // Scene config is applied only when a visible tab matches the resolved type.
            val selectedCategory = tabList.firstOrNull { it.tabType == targetTabType }
            if (selectedCategory != null) {
                SceneConfigHelper.applySceneConfig(cfg, selectedCategory.category)
            }
        }

        // applyTabsReady runs last on the main thread, after all tab maps and tracking params are
        // filled.
        withContext(Dispatchers.Main) {
            applyTabsReady()
        }
    }
}
