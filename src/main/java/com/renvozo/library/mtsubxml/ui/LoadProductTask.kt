/*
 * Resolves the product list for one entrance category by reusing a preloaded result keyed by the
 * category's entrance biz code, or else fetching it. Categories of type 2 or 3 use the MeiDou
 * product fetch. Every other type uses the regular entrance fetch with the config's group,
 * test-environment flag and default selections.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListsData
import app.pricing.getBizCodeIfSelected
import app.pricing.getSelectedOrDefault
import appcontext.AppContextHolder

internal suspend fun loadProductTask(
    preloaded: Map<String, ProductListsData?>,
    category: EntranceCategoryConfigListData.CategoryConfigItem,
    config: MTSubWindowConfigForServe
): ProductListsData {
    val existing = preloaded[category.entranceBizCode]

    // A key that maps to null counts as absent, so it also triggers a fetch.
    return if (existing != null) {
        existing
    } else {
        if (category.categoryType == 2 || category.categoryType == 3) {
            VipSubApiHelper.fetchMeiDouEntranceProducts(
                config.appId,
                category.entranceBizCode,
                config.pointArgs.traceId
            )
        } else {
            // The last two arguments come from config.defaultProductSelections for this biz code,
            // and the final one also receives config.defaultProductId.
            VipSubApiHelper.fetchEntranceProducts(
                config.appId,
                category.entranceBizCode,
                config.vipGroupId,
                AppContextHolder.testEnvironment,
                config.pointArgs.traceId,
                getBizCodeIfSelected(
                    category.entranceBizCode,
                    config.defaultProductSelections
                ),
                getSelectedOrDefault(
                    category.entranceBizCode,
                    config.defaultProductSelections,
                    config.defaultProductId
                )
            )
        }
    }
}
