/*
 * Routes a subscription pay window to a member page, a mixed member page or a non-member page.
 * showMineFenPage builds the window config and picks a path: the multi-tab route when
 * bizCodeByTabs is set, a forced non-member page, or a plain membership lookup. The multi-tab
 * route shows a loading dialog and asks for membership by group; after 1.5 seconds a fallback
 * default lookup runs unless a shared AtomicBoolean already reads true. routeWithVipInfoAndTabs
 * loads every tab's products in parallel through fetchTabRouteData and compares the member level
 * with each tab's levels to choose the page.
 */
package com.renvozo.library.mtsubxml

import app.account2.AccountUtils
import app.account2.MTAccountProvider
import app.account2.SessionHolder
import androidx.fragment.app.FragmentActivity
import billing.model.EntranceCategoryConfigListData
import billing.model.ErrorData2
import billing.model.EntranceCategoryConfigReqData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import billing.model.VipInfoByGroupReqData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.api.VipInfoByGroupCallback
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.SubscribeDialogCallback
import com.renvozo.library.mtsubxml.ui.BannerItemsToSequence
import com.renvozo.library.mtsubxml.ui.MemberTab
import com.renvozo.library.mtsubxml.ui.ProductDurationMapper
import com.renvozo.library.mtsubxml.ui.RangeFilter
import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams
import com.renvozo.library.mtsubxml.ui.TabCategorySelector
import com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog
import com.renvozo.library.mtsubxml.ui.VipSubMemberActivity
import com.renvozo.library.mtsubxml.ui.VipSubMixedMemberActivity
import com.renvozo.library.mtsubxml.ui.VipSubNonmemberActivity
import dispatch.AppDispatchers
import appcontext.AppContextHolder
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.SubLogger
import app.pricing.MainThreadLogger
import app.pricing.SubConfigLoader
import app.pricing.buildSelectionJson
import app.pricing.getBizCodeIfSelected
import app.pricing.getSelectedOrDefault

/**
 * xml 支付窗路由：根据会员信息与多 tab 商品数据决定打开会员页、混合会员页或非会员页。
 */
object MTSubXmlWindowRouter {

    /** 多tab数据容器：tab列表 + 对应的商品数据 + 每个tab的最高档位level */
    data class TabRouteData(
        val category: EntranceCategoryConfigListData,
        val tabProducts: List<Pair<String, ProductListsData>>,
        val tabLevels: List<TabLevelInfo>,
    )

    /**
     * One entry per tab with products; level comes from findMaxLevel, so it is -1 when that tab
     * yields no level values.
     */
    data class TabLevelInfo(
        val bizCode: String,
        val level: Long,
    )

    /**
     * 查找tab中所有商品的最大level，无商品时返回 -1
     */
    fun findMaxLevel(products: ProductListsData): Long {
        /**
         * Each productList entry is expanded by BannerItemsToSequence and each element is turned
         * into a Long by ProductDurationMapper. maxOrNull gives null on an empty sequence, which
         * the elvis turns into -1.
         */
        return products.productList
            .asSequence()
            .flatMap(BannerItemsToSequence())
            .map(ProductDurationMapper())
            .maxOrNull() ?: -1L
    }

    /**
     * 在分类列表中找到 [bizCode] 对应的 tab，并写入配置作为选中 tab。
     */
    private fun selectTabCategory(
        config: MTSubWindowConfigForServe,
        category: EntranceCategoryConfigListData,
        bizCode: String,
    ) {
        // Matches on entranceBizCode and takes the first hit, so duplicate bizCodes resolve to the
        // earliest entry. A null data list or no match hands null to the selector.
        val tabCategory = category.data?.firstOrNull { it.entranceBizCode == bizCode }
        TabCategorySelector.select(config, tabCategory)
    }

    /**
     * 入口：先构建配置，再根据配置决定入口页面
     */
    fun showMineFenPage(
        activity: FragmentActivity,
        openConfig: MTSubPayWindowOpenConfig,
        showNoneMemberPage: Boolean
    ) {
        // Returns null when no window config exists for this configKey and appID pair, which is
        // handled just below.
        val mtSubWindowConfigTemp = SubConfigLoader.buildWindowConfig(
            openConfig.configKey,
            openConfig.appID.toString(),
            openConfig.pointArgs,
            openConfig.callback
        )
        // With no config nothing can open, so the caller's callback is told the open failed before
        // returning.
        if (mtSubWindowConfigTemp == null) {
            MainThreadLogger.logOnMainThread("showMineFenPage: 配置未找到 configKey=${openConfig.configKey} appID=${openConfig.appID}")
            openConfig.callback?.onOpenFailed()
            SubLogger.log("showMineFenPage", "mtSubWindowConfigTemp==null")
            return
        }

        // Open-time settings are applied before any branch, so every path below reads the merged
        // config.
        mtSubWindowConfigTemp.applyOpenConfig(openConfig)

        // 有 bizCodeByTabs 时，走多tab流程：统一评估最高档判断会员态
        if (!mtSubWindowConfigTemp.bizCodeByTabs.isNullOrBlank()) {
            // No H5 callback is passed for pages opened from showMineFenPage.
            routeByTabsAndVipLevel(activity, mtSubWindowConfigTemp, null)
            // The multi-tab route takes precedence: showNoneMemberPage is ignored whenever
            // bizCodeByTabs is non-blank.
            return
        }

        // The forced path opens the non-member page right away and makes no membership request.
        if (showNoneMemberPage) {
            // 上报强制购买入口并直接打开非会员页
            val bizCode = mtSubWindowConfigTemp.entranceBizCode
            // The trailing 1 is the tab count reported for this single-entrance page.
            SubWindowTrackParams.reportEntry(mtSubWindowConfigTemp, "nonmember", "force_buy", bizCode, 1)
            // apiConfig is null here, so the page gets only the window config.
            VipSubNonmemberActivity.openActivity(activity, mtSubWindowConfigTemp, apiConfig = null)
        } else {
            // 无tab流程：需要调会员信息接口判断会员态
            VipSubApiHelper.getVipInfoWithDefaults(
                mtSubWindowConfigTemp.appId,
                mtSubWindowConfigTemp.vipGroupId,
                MemberPayPageCallback(activity, mtSubWindowConfigTemp),
                mtSubWindowConfigTemp.entranceBizCode,
                mtSubWindowConfigTemp.pointArgs.traceId
            )
        }
    }

    /**
     * 多 tab 支付页路由：显示 loading → 按会员组请求会员信息 → 路由到会员页或非会员页。
     * 1.5 秒内未收到回调时改用默认会员信息接口。
     */
    fun routeByTabsAndVipLevel(
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        h5callback: SubscribeDialogCallback?,
    ) {
        // The dialog stays up across the asynchronous lookups and is hidden later by
        // hideLoadingDialog on the chosen route.
        VipSubLoadingDialog.show(activity, config.themePathInt)
        // The same flag goes to PayRouteCallback, to the delayed fallback and on to queryVipInfo.
        // The fallback continues only while the flag reads false.
        val handled = AtomicBoolean(false)

        val appId = config.appId
        val vipGroupId = config.vipGroupId
        // Receives the by-group membership result, or the not-logged-in error below.
        val routeCallback = PayRouteCallback(handled, activity, config, h5callback)
        val entranceBizCode = config.entranceBizCode
        val traceId = config.pointArgs.traceId
        try {
            var notLoggedIn = false
            // Only non-Google channels check login. On the Google channel notLoggedIn stays false,
            // so the request is always sent.
            if (!AppContextHolder.isGoogleChannel) {
                if (SessionHolder.provider == null) {
                    SessionHolder.provider = MTAccountProvider()
                }
                // The provider is created lazily when SessionHolder has none, so this dereference
                // has a value.
                notLoggedIn = !SessionHolder.provider!!.isLogin()
            }
            if (notLoggedIn) {
                // A missing login is reported as error "00000" to the same route callback instead
                // of sending a request.
                VipSubApiHelper.dispatchCallback(true) { routeCallback.onError(ErrorData2("00000", "user not login")) }
            } else {
                // Tells the callback that a request is starting before the by-group request goes
                // out.
                VipSubApiHelper.dispatchCallback(true) { routeCallback.onSubRequestStart() }
                val tracer = System.currentTimeMillis()
                // Account type is 2 on the Google channel and 1 otherwise. Only type 1 pushes an
                // access token into MTSub first.
                val accountType = if (AppContextHolder.isGoogleChannel) 2 else 1
                if (accountType == 1) {
                    if (SessionHolder.provider == null) {
                        SessionHolder.provider = MTAccountProvider()
                    }
                    MTSub.setUserIdAccessToken(SessionHolder.provider!!.getAccessToken())
                }
                val reqData = VipInfoByGroupReqData(accountType, vipGroupId, appId, AccountUtils.getGid())
                // Platform follows the same channel split: 3 for Google, 1 otherwise.
                reqData.platform = if (AppContextHolder.isGoogleChannel) 3 else 1
                reqData.bizCode = entranceBizCode
                // tracer holds the start time and is handed to VipInfoByGroupCallback together
                // with the route callback.
                MTSub.getVipInfoByGroup(reqData, VipInfoByGroupCallback(tracer, routeCallback))
            }
        } catch (e: Throwable) {
            // Failures while preparing or sending the request are only logged. The fallback below
            // is scheduled outside the try, so it still runs.
            SubLogger.error("VipSubApiHelper", e, "getVipInfoByGroupCompat")
        }
        // Fallback timer: after 1500 ms the default membership lookup runs if nothing has set the
        // flag. It passes placeholder -1 and isClosePageOnSuccess true.
        AppDispatchers.backgroundScope.launch {
            delay(1500)
            if (!handled.get()) {
                queryVipInfo(
                    -1,
                    activity,
                    h5callback,
                    config,
                    handled,
                    true
                )
            }
        }
    }

    /**
     * Runs the default membership lookup with a PayRouteLoadingCallback that carries the same
     * handled flag and page options.
     */
    internal fun queryVipInfo(
        bannerImagePlaceholder: Int,
        activity: FragmentActivity,
        h5callback: VipPurchaseListener?,
        config: MTSubWindowConfigForServe,
        handled: AtomicBoolean,
        isClosePageOnSuccess: Boolean
    ) {
        // Checked again here because the flag may have been set between the timer firing and this
        // call.
        if (handled.get()) {
            return
        }
        VipSubApiHelper.getVipInfoWithDefaults(
            config.appId,
            config.vipGroupId,
            PayRouteLoadingCallback(
                bannerImagePlaceholder,
                activity,
                h5callback,
                config,
                handled,
                isClosePageOnSuccess
            ),
            config.entranceBizCode,
            config.pointArgs.traceId
        )
    }

    /**
     * 并行请求所有 tab 的商品数据，转换为 [TabRouteData]；无可用数据或请求异常时返回 null。
     */
    private suspend fun fetchTabRouteData(config: MTSubWindowConfigForServe): TabRouteData? {
        // Any exception, including one rethrown by awaitAll from a single failed tab, makes the
        // whole result null.
        return try {
            val categoryReq = EntranceCategoryConfigReqData(
                config.bizCodeByTabs.orEmpty(),
                config.appId.toString(),
                config.pointArgs.traceId
            )
            // The caller's default product selections are serialized and sent with the category
            // request.
            val defaultSelectedList = buildSelectionJson(config.defaultProductSelections)
            categoryReq.defaultSelectedList = defaultSelectedList

            val categoryData = VipSubApiHelper.requestCategoryConfig(categoryReq)
            val tabCategories = categoryData.data ?: emptyList()
            val bizCodesList = tabCategories.map { it.entranceBizCode }
            // One async job per tab on the background scope. awaitAll returns results in the same
            // order as tabCategories, so tab order is kept.
            val tabDeferredResults = tabCategories.map { tabCategory ->
                AppDispatchers.backgroundScope.async {
                    val bizCode = tabCategory.entranceBizCode
                    // categoryType 2 and 3 are fetched with fetchMeiDouEntranceProducts, without
                    // the group, channel or default-selection arguments.
                    val isBizCodeCategory = tabCategory.categoryType == 2
                            || tabCategory.categoryType == 3

                    // categoryType 为 2 或 3 的 tab 走单独的商品接口
                    val productListData = if (isBizCodeCategory) {
                        VipSubApiHelper.fetchMeiDouEntranceProducts(
                            config.appId,
                            bizCode,
                            config.pointArgs.traceId
                        )
                    } else {
                        VipSubApiHelper.fetchEntranceProducts(
                            config.appId,
                            bizCode,
                            config.vipGroupId,
                            AppContextHolder.isGoogleChannel,
                            config.pointArgs.traceId,
                            getBizCodeIfSelected(bizCode, config.defaultProductSelections),
                            getSelectedOrDefault(
                                bizCode,
                                config.defaultProductSelections,
                                config.defaultProductId
                            )
                        )
                    }
                    // The result is keyed by bizCode, and these pairs become
                    // TabRouteData.tabProducts.
                    bizCode to productListData
                }
            }.awaitAll()

            // Tabs whose productList is empty are dropped. If none remain the page must not open,
            // and null signals that.
            val validProducts = tabDeferredResults.filter { it.second.productList.isNotEmpty() }
            if (validProducts.isEmpty()) {
                MainThreadLogger.logOnMainThread("3tab所有bizCode均无商品数据，页面不打开")
                return null
            }
            // A partial loss is only logged; the remaining tabs still open.
            if (validProducts.size < tabDeferredResults.size) {
                val emptyBizCodes = tabDeferredResults.filter { it.second.productList.isEmpty() }.map { it.first }
                MainThreadLogger.logOnMainThread("部分bizCode无商品数据: $emptyBizCodes，使用有数据的tab")
            }

            // Keeps category entries in their original order, restricted to bizCodes that still
            // have products. This keeps the tab bar in step with tabProducts.
            val filteredCategory = EntranceCategoryConfigListData(
                categoryData.data
                    ?.filter { it.entranceBizCode in validProducts.map { p -> p.first }.toSet() }
            )

            // 上报各 tab 的商品档位数量和最高档位（汇总格式）
            val productCounts = validProducts.map { (bizCode, data) ->
                bizCode to data.productList.sumOf { it.products.size }
            }
            // productCounts sums products across every productList entry of a tab. reportTabs gets
            // the full bizCodesList, including the dropped tabs.
            val productLevels = validProducts.map { (bizCode, data) ->
                bizCode to findMaxLevel(data)
            }
            SubWindowTrackParams.reportTabs(
                config,
                bizCodesList,
                productCounts,
                productLevels
            )

            // findMaxLevel is run again per tab, so tabLevels hold the same values that were
            // reported as productLevels.
            val tabLevels = validProducts.map { (bizCode, data) ->
                TabLevelInfo(
                    bizCode = bizCode,
                    level = findMaxLevel(data),
                )
            }
            // Neither tabProducts nor tabLevels is empty here, because the empty case returned
            // null above.
            TabRouteData(filteredCategory, validProducts, tabLevels)
        } catch (e: Throwable) {
            // Null is returned after logging, so callers treat a failed request the same as having
            // no products.
            SubLogger.log("showMineFenPage", e.message)
            MainThreadLogger.logOnMainThread("3tab商品请求异常: ${e.message}")
            null
        }
    }

    /**
     * 关闭 loading 弹窗：优先关闭 FragmentManager 中的实例，否则关闭当前实例。
     */
    private fun hideLoadingDialog(activity: FragmentActivity?) {
        // The tag lookup is tried first. A null activity skips it and falls back to
        // currentInstance.
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (fragment is VipSubLoadingDialog) {
            SubLogger.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            fragment.dismissAllowingStateLoss()
        } else {
            // dismissAllowingStateLoss is used on both paths, so dismissing still works after the
            // activity has saved its state.
            val currentInstance = VipSubLoadingDialog.currentInstance
            if (currentInstance != null) {
                SubLogger.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                SubLogger.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
    }

    /**
     * 拿到会员信息后按多 tab 数据路由：
     * - 非会员 → 打开多tab非会员页
     * - 会员 → 按会员档位与各 tab 档位的覆盖情况，打开会员页、混合会员页或非会员页
     */
    internal fun routeWithVipInfoAndTabs(
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        vipInfo: VipInfoByEntranceData,
        isClosePageOnSuccess: Boolean,
        bannerImagePlaceholder: Int,
        h5callback: VipPurchaseListener?,
    ) {
        // Non-members always go to the multi-tab non-member page, or to a failed open when no tab
        // has products.
        if (!vipInfo.vipInfo.isVip) {
            // 非会员：获取 tab/商品数据 → 打开多 tab 非会员页
            AppDispatchers.backgroundScope.launch {
                // Network work runs on the background scope. The result is then handled on Main
                // because it touches dialogs and starts activities.
                val tabRouteData = fetchTabRouteData(config)
                withContext(Dispatchers.Main) {
                    // No usable tabs: the loading dialog is hidden, "not_opened" is reported with
                    // tab count 0, and the window callback's onOpenFailed is called.
                    if (tabRouteData == null) {
                        hideLoadingDialog(activity)
                        SubWindowTrackParams.reportEntry(config, "not_opened", "nonmember", config.entranceBizCode, 0)
                        MainThreadLogger.logOnMainThread("所有tab无商品数据，页面不打开")
                        config.vipWindowCallback?.onOpenFailed()
                        return@withContext
                    }
                    // With exactly one surviving tab, the entrance is moved to that tab so the
                    // selected tab matches the only one shown.
                    if (tabRouteData.tabProducts.size == 1) {
                        config.entranceBizCode = tabRouteData.tabProducts.first().first
                    }
                    // The non-member page opens with this tab selected. It receives the filtered
                    // category list and its matching product pairs.
                    val openTabKey = config.entranceBizCode
                    selectTabCategory(config, tabRouteData.category, openTabKey)
                    val tabCount = tabRouteData.tabProducts.size
                    SubWindowTrackParams.reportEntry(config, "nonmember", "nonmember", config.entranceBizCode, tabCount)
                    VipSubNonmemberActivity.openActivity(
                        activity, config,
                        isClosePageOnSuccess, h5callback, bannerImagePlaceholder,
                        tabRouteData.category, tabRouteData.tabProducts,
                    )
                }
            }
            return
        }

        // 会员：请求各 tab 数据计算档位，再判断覆盖态 → 会员页、混合会员页或非会员页
        AppDispatchers.backgroundScope.launch {
            // Member path: tab data is needed even for members, because page choice depends on
            // comparing levels.
            val tabRouteData = fetchTabRouteData(config)
            withContext(Dispatchers.Main) {
                // An empty list here means fetchTabRouteData returned null, since a non-null
                // result always has tabs.
                val tabLevels = tabRouteData?.tabLevels ?: emptyList()
                val vipLevel = vipInfo.vipInfo.membership?.level
                if (tabLevels.isEmpty()) {
                    // 无tab商品数据，直接打开原有会员页
                    hideLoadingDialog(activity)
                    val originBizCode = config.entranceBizCode
                    SubWindowTrackParams.reportEntry(config, "member", "member", originBizCode, 0, vipLevel ?: -1L)
                    VipSubMemberActivity.Launcher.start(activity, config, vipInfo, h5callback)
                } else {
                    // A member with no level is treated as Long.MAX_VALUE, so no tab level is ever
                    // above it.
                    val effectiveVipLevel = vipLevel ?: Long.MAX_VALUE
                    val tabProducts = tabRouteData?.tabProducts ?: emptyList()
                    val categories = tabRouteData?.category?.data ?: emptyList()

                    // 会员档位可覆盖的 tab，及其中不超过会员档位的最高档位
                    val memberTabs = ArrayList<MemberTab>()
                    // Builds memberTabs: the tabs that yield a covered level after the RangeFilter
                    // built from the member's level.
                    for ((bizCode, productListData) in tabProducts) {
                        val tabCategory = categories.firstOrNull { it.entranceBizCode == bizCode }
                        val categoryType = tabCategory?.categoryType
                        // Tabs of categoryType 2 or 3 are never counted as covered. When such a
                        // tab exists, memberTabs.size stays below tabLevels.size, so the
                        // all-covered branch cannot be reached.
                        if (categoryType == 2 || categoryType == 3) {
                            continue
                        }
                        // Same pipeline as findMaxLevel with the range filter added. A null result
                        // means nothing in the tab passed the filter, and the tab is left out.
                        val coveredLevel = productListData.productList
                            .asSequence()
                            .flatMap(BannerItemsToSequence())
                            .map(ProductDurationMapper())
                            .filter(RangeFilter(effectiveVipLevel))
                            .maxOrNull()
                        // Only tabs with a surviving level enter memberTabs, so its size counts
                        // covered tabs.
                        if (coveredLevel != null) {
                            memberTabs.add(MemberTab(bizCode, coveredLevel))
                        }
                    }

                    // 同档位时优先选中请求时指定的 bizCode
                    val bizCodeSelected = config.requestedEntranceBizCode.ifBlank { config.entranceBizCode }
                    // Finds the top covered level and prefers the requested bizCode among tabs
                    // tied at that level, otherwise the first tied tab. Example: A=2 and B=2 with
                    // B requested gives B.
                    val highestVipTabLevel = memberTabs.maxByOrNull { it.level }?.let { maxLevel ->
                        memberTabs.firstOrNull { it.level == maxLevel.level && it.bizCode == bizCodeSelected }
                            ?: memberTabs.first { it.level == maxLevel.level }
                    }
                    // Levels below 0 (tabs with no level values) are ignored when picking the
                    // lowest tab.
                    val lowestTabLevel = tabLevels.filter { it.level >= 0L }.minByOrNull { it.level }
                    val tabCount = tabRouteData?.tabProducts?.size ?: 0

                    // Every tab is covered here. Example: covered A=1 and B=3 against tabLevels
                    // A=1 and B=3 gives 2 >= 2. Highest B=3 beats lowest A=1, so the mixed page
                    // opens on A and highlights B.
                    if (memberTabs.size >= tabLevels.size) {
                        // The mixed page needs at least two tabs and a top covered level strictly
                        // above the lowest tab level. Equal levels fall through to the plain
                        // member page.
                        if (tabLevels.size >= 2 && highestVipTabLevel != null && lowestTabLevel != null && highestVipTabLevel.level > lowestTabLevel.level) {
                            // 全部 tab 被覆盖且档位不同 → 打开混合会员页，定位到最低档 tab
                            config.entranceBizCode = lowestTabLevel.bizCode
                            if (tabRouteData != null) {
                                selectTabCategory(config, tabRouteData.category, config.entranceBizCode)
                            }
                            SubWindowTrackParams.reportEntryDetail(
                                config, "mixed_member", "member", config.entranceBizCode,
                                tabCount,
                                effectiveVipLevel, highestVipTabLevel.bizCode
                            )
                            VipSubMixedMemberActivity.openActivity(
                                activity,
                                config,
                                isClosePageOnSuccess,
                                h5callback,
                                bannerImagePlaceholder,
                                highestVipTabLevel.bizCode,
                                vipInfo,
                                tabRouteData?.category,
                                tabRouteData?.tabProducts,
                            )
                        } else {
                            // 全部 tab 被覆盖 → 直接显示会员页
                            if (highestVipTabLevel != null) {
                                // The plain member page opens on the highest covered tab, which
                                // includes the requested-bizCode preference from the tie-break.
                                config.entranceBizCode = highestVipTabLevel.bizCode
                            }
                            if (tabRouteData != null) {
                                selectTabCategory(config, tabRouteData.category, config.entranceBizCode)
                            }
                            // The loading dialog is hidden here before starting the member page.
                            hideLoadingDialog(activity)
                            val originTabKey = config.entranceBizCode
                            SubWindowTrackParams.reportEntry(config, "member", "member", originTabKey, tabCount, effectiveVipLevel)
                            VipSubMemberActivity.Launcher.start(activity, config, vipInfo, h5callback)
                        }
                    } else if (memberTabs.isEmpty()) {
                        // 没有被覆盖的 tab → 打开多tab非会员页
                        if (tabRouteData != null) {
                            // Nothing is covered, so the tab selection keeps the current
                            // entranceBizCode unchanged.
                            selectTabCategory(config, tabRouteData.category, config.entranceBizCode)
                        }
                        SubWindowTrackParams.reportEntry(
                            config, "nonmember", "member_without_covering_tab", config.entranceBizCode,
                            tabCount, effectiveVipLevel
                        )
                        VipSubNonmemberActivity.openActivity(
                            activity, config,
                            isClosePageOnSuccess, h5callback, bannerImagePlaceholder,
                            tabRouteData?.category, tabRouteData?.tabProducts,
                        )
                    } else {
                        // 部分 tab 被覆盖 → 打开混合会员页，定位到首个档位高于会员档位的 tab
                        val openTabKey = tabLevels.firstOrNull { effectiveVipLevel < it.level }?.bizCode
                            ?: tabLevels.first().bizCode
                        // Opens on the first tab, in tabLevels order, whose level is above the
                        // member level. Example: member 2 with A=1, B=3, C=5 opens B. With a null
                        // level (MAX_VALUE) no tab qualifies, so the first tab is used.
                        val highlightTabKey = highestVipTabLevel?.bizCode ?: memberTabs.first().bizCode
                        // Writing the key into the config makes the selected category and the
                        // reported entrance match the tab being opened.
                        config.entranceBizCode = openTabKey
                        if (tabRouteData != null) {
                            selectTabCategory(config, tabRouteData.category, openTabKey)
                        }
                        SubWindowTrackParams.reportEntryDetail(
                            config, "mixed_member", "partial_member", openTabKey,
                            tabCount,
                            effectiveVipLevel, highlightTabKey
                        )
                        // The mixed page gets the highlight key for the covered side and opens on
                        // openTabKey, with the same filtered category and product data.
                        VipSubMixedMemberActivity.openActivity(
                            activity,
                            config,
                            isClosePageOnSuccess,
                            h5callback,
                            bannerImagePlaceholder,
                            highlightTabKey,
                            vipInfo,
                            tabRouteData?.category,
                            tabRouteData?.tabProducts,
                        )
                    }
                }
            }
        }
    }

}
