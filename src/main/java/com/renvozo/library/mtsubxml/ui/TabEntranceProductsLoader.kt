/*
 * Requests the entrance product lists for one tab. The app, group and trace ids come from config.
 * The tab's biz code, checked against config.defaultProductSelections, picks the preselected
 * product-type group and product id.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import appcontext.AppContextHolder
import app.pricing.getBizCodeIfSelected
import app.pricing.getSelectedOrDefault

internal suspend fun fetchEntranceProductsForTab(
  config: MTSubWindowConfigForServe, item: EntranceCategoryConfigListData.CategoryConfigItem
): ProductListsData? {
  // Gives the preselected group only if this tab's biz code has a selection in
  // defaultProductSelections.
  val selectProductTypeGroup = getBizCodeIfSelected(item.entranceBizCode, config.defaultProductSelections)
  // The last argument is the tab's selected product, or config.defaultProductId when the tab has
  // none.
  return VipSubApiHelper.fetchEntranceProducts(
      config.appId,
      item.entranceBizCode,
      config.vipGroupId,
      AppContextHolder.value,
      config.pointArgs.traceId,
      selectProductTypeGroup,
      getSelectedOrDefault(item.entranceBizCode, config.defaultProductSelections, config.defaultProductId)
  )
}
