/*
 * Replaces productList with a new list of only the lists that hold products, in their original
 * order.
 */
package app.subscription2

import billing.model.ProductListsData

fun ProductListsData.filterNonEmptyItems() {
    var ret = ArrayList<ProductListsData.ProductList>()
    for (i in productList) {
        if (i.products.isNotEmpty())
            ret.add(i)
    }
    productList = ret
}
