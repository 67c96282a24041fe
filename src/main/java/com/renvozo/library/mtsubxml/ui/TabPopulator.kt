/*
 * Opens the mixed-member activity on the tab at defaultSelectIndex, using the tab info and cards
 * already cached on VipSubMixedMemberActivity. Afterwards it runs each cached tab info through
 * PriceFormatter.applyDiscounts with the matching biz code from defaultPointArgs.data. It then
 * rebuilds each tab's ProductListData from the first product list's products. The first two tabs
 * are always processed and the third only when the data has at least three entries. All state is
 * read from and written back to static fields.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import app.analytics.Logger2
import app.pricing.PriceFormatter

internal fun populateTabs(
  defaultSelectIndex: Int,
  config: MTSubWindowConfigForServe,
  activity: FragmentActivity
) {
  Logger2.log("Dispatchers.Main", "fragment.show(")
  val dataList = VipSubMixedMemberActivity.defaultPointArgs.data

  // Indexes start at 1. Any value other than 1, 2 or 3 opens nothing, but the tab processing below
  // still runs.
  when (defaultSelectIndex) {
    1 -> VipSubMixedMemberActivity.openActivity(
        VipSubMixedMemberActivity.firstTabInfo, VipSubMixedMemberActivity.firstTabCards, config, activity)

    2 -> VipSubMixedMemberActivity.openActivity(
        VipSubMixedMemberActivity.secondTabInfo, VipSubMixedMemberActivity.secondTabCards, config, activity)

    3 -> VipSubMixedMemberActivity.openActivity(
        VipSubMixedMemberActivity.thirdTabInfo, VipSubMixedMemberActivity.thirdTabCards, config, activity)
  }

  val firstTabInfo = VipSubMixedMemberActivity.firstTabInfo
  // defaultPointArgs.data must be non-null here, and it needs at least two entries for dataList[1]
  // below.
  PriceFormatter.applyDiscounts(firstTabInfo, dataList!![0].entranceBizCode)
  // Stores the same reference back after applyDiscounts has been called with it.
  VipSubMixedMemberActivity.firstTabInfo = firstTabInfo
  // When the tab has no product list, the tab data gets an empty list instead.
  VipSubMixedMemberActivity.firstTabData =
      ProductListData(firstTabInfo.productList.firstOrNull()?.products ?: mutableListOf())
  val secondTabInfo = VipSubMixedMemberActivity.secondTabInfo
  PriceFormatter.applyDiscounts(secondTabInfo, dataList[1].entranceBizCode)
  VipSubMixedMemberActivity.secondTabInfo = secondTabInfo
  VipSubMixedMemberActivity.secondProductList =
      ProductListData(secondTabInfo.productList.firstOrNull()?.products ?: mutableListOf())
  // With exactly two entries, the third tab's fields are left as they were.
  if (dataList.size >= 3) {
    val thirdTabInfo = VipSubMixedMemberActivity.thirdTabInfo
    PriceFormatter.applyDiscounts(thirdTabInfo, dataList[2].entranceBizCode)
    VipSubMixedMemberActivity.thirdTabInfo = thirdTabInfo
    VipSubMixedMemberActivity.thirdProductList =
        ProductListData(thirdTabInfo.productList.firstOrNull()?.products ?: mutableListOf())
  }
  Logger2.log("Dispatchers.Main", "fragment.show(")
}
