/*
 * Opens the tab picked by the default index, then for each entrance config runs that tab's info
 * through PriceFormatter.applyDiscounts with the entrance code. It writes the info back to the
 * shared fields in VipSubMixedMemberActivity and rebuilds that tab's product list data. The first
 * two tabs are always handled.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import kotlin.jvm.internal.Ref
import app.pricing.PriceFormatter

/**
 * Applies the default tab, then rebuilds each tab's product list from its entrance config.
 */
internal fun loadProductTabs(
    defaultSelectIndex: Ref.IntRef,
    config: MTSubWindowConfigForServe,
    activity: FragmentActivity
) {
    // If this is null, the !! used for the first tab throws NullPointerException, and it must also
    // hold at least two entries.
    val configs = VipSubMixedMemberActivity.defaultPointArgs.data
    // Only the values 1, 2 or 3 open a tab, and any other value opens nothing. The tab opens with
    // its info and cards as they are before the discounts below are applied.
    when (defaultSelectIndex.element) {
        1 -> VipSubMixedMemberActivity.openActivity(
            VipSubMixedMemberActivity.firstTabInfo,
            VipSubMixedMemberActivity.firstTabCards,
            config,
            activity
        )

        2 -> VipSubMixedMemberActivity.openActivity(
            VipSubMixedMemberActivity.secondTabInfo,
            VipSubMixedMemberActivity.secondTabCards,
            config,
            activity
        )

        3 -> VipSubMixedMemberActivity.openActivity(
            VipSubMixedMemberActivity.thirdTabInfo,
            VipSubMixedMemberActivity.thirdTabCards,
            config,
            activity
        )
    }
    val firstInfo = VipSubMixedMemberActivity.firstTabInfo
    PriceFormatter.applyDiscounts(firstInfo, configs!![0].entranceBizCode)
    VipSubMixedMemberActivity.firstTabInfo = firstInfo
    // Only the products of the first product-list entry are kept, and with no entries the tab gets
    // an empty list.
    val firstTab = firstInfo.productList.firstOrNull()
    VipSubMixedMemberActivity.firstTabData = ProductListData(firstTab?.products ?: arrayListOf())

    val secondInfo = VipSubMixedMemberActivity.secondTabInfo
    PriceFormatter.applyDiscounts(secondInfo, configs[1].entranceBizCode)
    VipSubMixedMemberActivity.secondTabInfo = secondInfo
    val secondTab = secondInfo.productList.firstOrNull()
    VipSubMixedMemberActivity.secondProductList = ProductListData(secondTab?.products ?: arrayListOf())
    // With exactly two configs, for example, the third tab's info and product list keep their
    // earlier values.
    if (configs.size >= 3) {
        val thirdInfo = VipSubMixedMemberActivity.thirdTabInfo
        PriceFormatter.applyDiscounts(
            thirdInfo, configs[2].entranceBizCode)
        VipSubMixedMemberActivity.thirdTabInfo = thirdInfo
        val thirdTab = thirdInfo.productList.firstOrNull()
        VipSubMixedMemberActivity.thirdProductList = ProductListData(thirdTab?.products ?: arrayListOf())
    }
}
