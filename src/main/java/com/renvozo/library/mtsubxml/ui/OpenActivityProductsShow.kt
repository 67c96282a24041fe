/*
 * Opens the product view for the selected tab, then runs PriceFormatter.applyDiscounts over each
 * category's shared data on VipSubNonmemberActivity, using that category's entranceBizCode. The
 * tab index arrives in a Ref.IntRef, so the value read here is whatever the caller last stored in
 * it.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import kotlin.jvm.internal.Ref
import app.pricing.PriceFormatter

private fun openActivityProductsShow(
    selectIndex: Ref.IntRef,
    config: MTSubWindowConfigForServe,
    activity: FragmentActivity
) {
    Logger2.d("Dispatchers.Main", "fragment.show(")
    val categoryConfigList = VipSubNonmemberActivity.tabInfo.data
    // Indexes 3 and 2 each pick their own data and list pair; any other value, such as 0, 1 or -1,
    // falls through to the first category's pair.
    when (selectIndex.element) {
        3 -> {
            VipSubNonmemberActivity.launchWithProducts(
                VipSubNonmemberActivity.tertiaryEntrance,
                VipSubNonmemberActivity.fourthItemList,
                config,
                activity
            )
        }
        2 -> {
            VipSubNonmemberActivity.launchWithProducts(
                VipSubNonmemberActivity.defaultCountdown,
                VipSubNonmemberActivity.secondBanners,
                config,
                activity
            )
        }
        else -> {
            VipSubNonmemberActivity.launchWithProducts(
                VipSubNonmemberActivity.balanceCountDownData,
                VipSubNonmemberActivity.bannerList,
                config,
                activity
            )
        }
    }
    // 按各分类的 entranceBizCode 处理对应的商品数据
    val balanceCountDownData = VipSubNonmemberActivity.balanceCountDownData
    // Throws if tabInfo.data is null, and needs at least two categories, because index 1 is read
    // below with no size check.
    PriceFormatter.applyDiscounts(balanceCountDownData, categoryConfigList!![0].entranceBizCode)
    VipSubNonmemberActivity.balanceCountDownData = balanceCountDownData
    val defaultCountdown = VipSubNonmemberActivity.defaultCountdown
    PriceFormatter.applyDiscounts(defaultCountdown, categoryConfigList[1].entranceBizCode)
    VipSubNonmemberActivity.defaultCountdown = defaultCountdown
    // A third category is optional, so its discounts are applied only when the list holds three or
    // more entries.
    if (categoryConfigList.size > 2) {
        val tertiaryEntrance = VipSubNonmemberActivity.tertiaryEntrance
        PriceFormatter.applyDiscounts(tertiaryEntrance, categoryConfigList[2].entranceBizCode)
        VipSubNonmemberActivity.tertiaryEntrance = tertiaryEntrance
    }
    Logger2.d("Dispatchers.Main", "fragment.show(")
}
