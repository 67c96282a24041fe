/*
 * Fetches banners for the entrance code of the first category entry, and turns a null fetch result
 * into an empty list.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * dataList must not be empty, because index 0 throws IndexOutOfBoundsException on an empty list.
 */
internal suspend fun fetchFirstBanners(
    config: MTSubWindowConfigForServe,
    dataList: List<EntranceCategoryConfigListData.CategoryConfigItem>
): List<VipSubBanner> = VipSubMixedMemberActivity.fetchEntrance(
    config,
    dataList[0].entranceBizCode
).orEmpty()
