/*
 * Fetches banners for the shared VipSubMixedMemberActivity.tabCode and returns an empty list when
 * the fetch gives null.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal suspend fun fetchTopBanners(config: MTSubWindowConfigForServe): List<VipSubBanner> =
    VipSubMixedMemberActivity.fetchEntrance(
        config,
        VipSubMixedMemberActivity.tabCode
    ).orEmpty()
