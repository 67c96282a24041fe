/*
 * Delegates loading of the mixed product lists to VipSubMixedMemberActivity.fetchMixedData and
 * returns its result, which may be null.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal suspend fun fetchEntranceProducts(config: MTSubWindowConfigForServe): ProductListsData? =
    VipSubMixedMemberActivity.fetchMixedData(config)
