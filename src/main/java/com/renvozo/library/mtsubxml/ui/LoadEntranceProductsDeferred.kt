/*
 * Suspends until VipSubNonmemberActivity.requestProductsAwait delivers the entrance products for
 * this config, and returns them as they are, null included.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

// ── 数据加载 ─────────────────────────────────────────────────────────────────

suspend fun loadEntranceProductsDeferred(config: MTSubWindowConfigForServe): ProductListsData? {
    val product = VipSubNonmemberActivity.requestProductsAwait(config)
    return product
}
