package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import billing.model.EntranceCategoryConfigListData

internal suspend fun loadBannerTask(
    config: MTSubWindowConfigForServe,
    category: EntranceCategoryConfigListData.CategoryConfigItem
): List<VipSubBanner> {
    // Banners are only loaded for banner type 2 and never for the last tab's entrance.
    return if (config.bannerType != 2 || category.entranceBizCode == VipSubMixedMemberActivity.lastTabCode) {
        ArrayList()
    } else {
        // A null fetch result becomes an empty list, so callers never get null.
        VipSubMixedMemberActivity.fetchEntrance(
            config,
            category.entranceBizCode
        ) ?: emptyList()
    }

}
