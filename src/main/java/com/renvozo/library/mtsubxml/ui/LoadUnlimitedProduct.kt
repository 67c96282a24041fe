/*
 * Resolves one tab's products from a preloaded map keyed by entrance biz code, or otherwise by a
 * request whose endpoint depends on the category type.
 */
package com.renvozo.library.mtsubxml.ui

import appcontext.AppContextHolder
import app.pricing.getBizCodeIfSelected
import app.pricing.getSelectedOrDefault
import billing.model.ProductListsData
import billing.model.EntranceCategoryConfigListData.CategoryConfigItem
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * 获取单个 Tab 的商品数据，已预加载时直接返回预加载结果。
 */
internal suspend fun loadUnlimitedProduct(
    preloaded: Map<String, ProductListsData?>,
    category: CategoryConfigItem,
    config: MTSubWindowConfigForServe
): ProductListsData? {
    // A missing key and a key mapped to null both fall through to a fresh request, so a null
    // preload is never returned.
    preloaded[category.entranceBizCode]?.let { return it }

    return when (category.categoryType) {
        // Category types 2 and 3 go to the MeiDou endpoint, which takes only the app id, biz code
        // and trace id; any other type, such as 1, uses the general entrance request.
        2, 3 -> {
            VipSubApiHelper.fetchMeiDouEntranceProducts(
                appId = config.appId,
                bizCode = category.entranceBizCode,
                source = config.pointArgs.traceId
            )
        }

        else -> {
            VipSubApiHelper.fetchEntranceProducts(
                appId = config.appId,
                productEntranceBizCode = category.entranceBizCode,
                customerType = config.vipGroupId,
                businessFlag = AppContextHolder.isUserCenterAsAccount,
                traceId = config.pointArgs.traceId,
                tabCode = getBizCodeIfSelected(category.entranceBizCode, config.defaultProductSelections),
                productId = getSelectedOrDefault(category.entranceBizCode, config.defaultProductSelections, config.defaultProductId)
            )
        }
    }
}
