/*
 * Suspends until VipSubMixedMemberActivity.fetchEntrance returns banners for config, or null.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal suspend fun topBannersDeferred(config: MTSubWindowConfigForServe): List<VipSubBanner>? {
  return VipSubMixedMemberActivity.fetchEntrance(config)
}
