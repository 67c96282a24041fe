/*
 * Loads the data for a subscription screen and then opens it. Each loader first stores the first
 * tab's biz code in a static tabCode. It then starts two requests in parallel with async and
 * awaits both. If both results are non-null it launches the activity with them; otherwise it takes
 * the failure path. The mixed-member and non-member screens each have their own loader.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadAndOpenActivity(
  dataList: List<EntranceCategoryConfigListData.CategoryConfigItem>,
  config: MTSubWindowConfigForServe,
  activity: FragmentActivity
) {
  // dataList must be non-empty, or dataList[0] throws. The tab code is set before the requests
  // start.
  VipSubMixedMemberActivity.tabCode = dataList[0].entranceBizCode
  // 使用 async 同时启动两个并行任务，再用 await 统一收集结果
  val entranceDeferred = async { entranceProductsDeferred(config) }
  val bannersDeferred = async { topBannersDeferred(config) }

  // 统一等待所有并行请求完成
  val entrance = entranceDeferred.await()
  val topBanners = bannersDeferred.await()

  // 所有数据获取完毕，开始处理和展示
  if (entrance != null && topBanners != null) {
    // 所有数据都获取成功，使用获取到的数据打开 Activity
    VipSubMixedMemberActivity.openActivity(entrance, topBanners, config, activity)
  } else {
    // 任何一个数据获取失败，则采用兜底方案
    VipSubMixedMemberActivity.onLoadFailed(activity)
  }
}

/**
 * Follows the same flow as loadAndOpenActivity, but for the non-member screen and its request and
 * launch methods.
 */
internal suspend fun CoroutineScope.openActivityLoader(
    dataList: List<EntranceCategoryConfigListData.CategoryConfigItem>,
    config: MTSubWindowConfigForServe,
    activity: FragmentActivity
) {
    VipSubNonmemberActivity.tabCode = dataList[0].entranceBizCode
    val entranceProductsDeferred = async { VipSubNonmemberActivity.requestProductsAwait(config) }
    // This request reads tabCode, so it relies on the assignment made just above it.
    val topBannersDeferred = async {
        VipSubNonmemberActivity.requestEntranceProducts(
            config,
            VipSubNonmemberActivity.tabCode
        )
    }
    val products = entranceProductsDeferred.await()
    val banners = topBannersDeferred.await()
    // A null from either request counts as failure. The loading dialog is then hidden with an
    // error instead of launching.
    if (products != null && banners != null) {
        VipSubNonmemberActivity.launchWithProducts(products, banners, config, activity)
    } else {
        VipSubNonmemberActivity.hideLoadingWithError(activity)
    }
}
