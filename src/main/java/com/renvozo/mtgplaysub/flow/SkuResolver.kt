package com.renvozo.mtgplaysub.flow

import billing.model.ProductListData

/** Picks the Google Play offer a subscription purchase asks for. */
object SkuResolver {
    /**
     * The requested offer id when one is given, otherwise the store code of the product's first
     * promotion; "" (the base plan) when neither is set.
     */
    @JvmStatic
    fun resolveOfferId(requestedOfferId: String, product: ProductListData.ListData?): String =
        requestedOfferId.ifBlank { product?.promotions?.firstOrNull()?.thirdPromotionCode.orEmpty() }
}
