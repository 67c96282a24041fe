/*
 * Fetches banners for the entrance code of the third category entry, and turns a null fetch result
 * into an empty list.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * dataList must hold at least three entries, because index 2 throws IndexOutOfBoundsException
 * otherwise.
 */
internal suspend fun fetchThirdBanners(
    config: MTSubWindowConfigForServe,
    dataList: List<EntranceCategoryConfigListData.CategoryConfigItem>
): List<VipSubBanner> = VipSubMixedMemberActivity.fetchEntrance(
    config,
    dataList[2].entranceBizCode
).orEmpty()
