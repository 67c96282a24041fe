/*
 * Fetches banners for the entrance code of the second category entry, and turns a null fetch
 * result into an empty list.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * dataList must hold at least two entries, because index 1 throws IndexOutOfBoundsException
 * otherwise.
 */
internal suspend fun fetchSecondBanners(
    config: MTSubWindowConfigForServe,
    dataList: List<EntranceCategoryConfigListData.CategoryConfigItem>
): List<VipSubBanner> = VipSubMixedMemberActivity.fetchEntrance(
    config,
    dataList[1].entranceBizCode
).orEmpty()
