/*
 * Fetches the product list for one entrance category through
 * VipSubApiHelper.fetchEntranceProducts, using the window config, the category's biz code and the
 * account flag from AppContextHolder, and returns that result unchanged.
 */
package com.renvozo.library.mtsubxml.ui

import appcontext.AppContextHolder
import app.pricing.getBizCodeIfSelected
import app.pricing.getSelectedOrDefault
import billing.model.ProductListsData
import billing.model.EntranceCategoryConfigListData.CategoryConfigItem
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

suspend fun fetchSubProductTask(config: MTSubWindowConfigForServe, data: CategoryConfigItem): ProductListsData {
    // The last two arguments are derived from config.defaultProductSelections for this biz code,
    // and the final one also receives config.defaultProductId.
    return VipSubApiHelper.fetchEntranceProducts(
        config.appId,
        data.entranceBizCode,
        config.vipGroupId,
        AppContextHolder.isUserCenterAsAccount,
        config.pointArgs.traceId,
        getBizCodeIfSelected(data.entranceBizCode, config.defaultProductSelections),
        getSelectedOrDefault(data.entranceBizCode, config.defaultProductSelections, config.defaultProductId)
    )
}
