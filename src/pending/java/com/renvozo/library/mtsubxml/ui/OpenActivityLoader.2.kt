package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.openActivityLoader(
    dataList: List<EntranceCategoryConfigListData.CategoryConfigItem>,
    config: MTSubWindowConfigForServe,
    activity: FragmentActivity
) {
    // Set before the async blocks so the banner request reads the first category's code. Throws on
    // an empty list.
    VipSubNonmemberActivity.tabCode = dataList[0].entranceBizCode
    val entranceProductsDeferred = async { VipSubNonmemberActivity.requestProductsAwait(config) }
    val topBannersDeferred = async {
        VipSubNonmemberActivity.requestEntranceProducts(
            config,
            VipSubNonmemberActivity.tabCode
        )
    }
    val products = entranceProductsDeferred.await()
    val banners = topBannersDeferred.await()
    // Both requests run at the same time and both are awaited. If either result is null, the error
    // is shown instead.
    if (products != null && banners != null) {
        VipSubNonmemberActivity.launchWithProducts(products, banners, config, activity)
    } else {
        VipSubNonmemberActivity.hideLoadingWithError(activity)
    }
}
