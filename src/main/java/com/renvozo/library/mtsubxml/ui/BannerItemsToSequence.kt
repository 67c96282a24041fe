/*
 * Turns a product list into a lazy sequence over its products, so callers can chain sequence
 * operations without building intermediate lists.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData
import billing.model.ProductListsData

class BannerItemsToSequence : Function1<ProductListsData.ProductList, Sequence<ProductListData.ListData>> {
    override fun invoke(productList: ProductListsData.ProductList): Sequence<ProductListData.ListData> {
        return productList.products.asSequence()
    }
}
