/*
 * Suspends until VipSubMixedMemberActivity.fetchMixedData returns the entrance product lists for
 * config, or null.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal suspend fun entranceProductsDeferred(config: MTSubWindowConfigForServe): ProductListsData? =
  VipSubMixedMemberActivity.fetchMixedData(config)
