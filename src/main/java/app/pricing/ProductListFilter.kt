/*
 * Removes products whose studentAuthStatus is "2" from the subscription, add-on, tab and
 * retention-popup lists, reassigning each list in place. Both container methods funnel through
 * filterVisibleProducts. AppContextHolder.skipProductFilter turns off every entry point.
 */
package app.pricing

import appcontext.AppContextHolder
import billing.model.GetEntranceProductsByFunctionData
import billing.model.ProductListData
import billing.model.ProductListsData

/**
 * 商品过滤器：未开启跳过过滤时，移除 studentAuthStatus 为 "2" 的商品。
 * */
internal object ProductListFilter {
    /**
     * 过滤订阅商品与加购商品列表。
     */
    fun filterResponseProducts(data: GetEntranceProductsByFunctionData) {
        // With skipping on, every list is left as is, and null lists stay null.
        if (AppContextHolder.skipProductFilter) return
        // A null product list becomes an empty mutable list once filtering runs.
        data.subInfo?.let { subInfo ->
            subInfo.products = filterVisibleProducts(subInfo.products.orEmpty()).toMutableList()
        }
        data.purchaseInfo?.let { purchaseInfo ->
            purchaseInfo.products = filterVisibleProducts(purchaseInfo.products.orEmpty()).toMutableList()
        }
    }

    /**
     * 过滤 [ProductListsData] 中各 Tab 与挽留弹窗的商品列表。
     */
    fun filterCartProducts(data: ProductListsData) {
        if (AppContextHolder.skipProductFilter) return
        data.productList.forEach { tab ->
            tab.products = filterVisibleProducts(tab.products)
        }
        data.retainPopup.forEach { popup ->
            popup.retainProductList = filterVisibleProducts(popup.retainProductList)
        }
    }

    /**
     * 过滤单个 ListData 列表。
     */
    fun filterVisibleProducts(products: List<ProductListData.ListData>): List<ProductListData.ListData> {
        if (AppContextHolder.skipProductFilter) return products
        return products.filterNot {
            // The flag is also read for each element, so turning skipping on mid-filter keeps the
            // remaining items.
            if (AppContextHolder.skipProductFilter) {
                return@filterNot false
            }
            else {
                return@filterNot it.studentAuthStatus == "2"
            }

        }
    }
}
