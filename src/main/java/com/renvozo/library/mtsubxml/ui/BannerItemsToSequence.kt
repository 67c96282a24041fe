package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListsData

/**
 * Exposes a product list's products as a lazy sequence.
 */
class BannerItemsToSequence : Function1<ProductListsData.ProductList, Sequence<Any?>> {
    override fun invoke(productList: ProductListsData.ProductList): Sequence<Any?> {
        return productList.products.asSequence()
    }
}
