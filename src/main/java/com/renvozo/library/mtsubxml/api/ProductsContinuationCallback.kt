/*
 * Turns an MTSub product-list response into the ProductListsData that a suspended coroutine
 * awaits, and resumes the coroutine with a RuntimeException on failure.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.library.mtsub.MTSub
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ProductsContinuationCallback(private val continuation: Continuation<Any>) :
    MTSub.ApiCallback<Any> {
    override fun onFailed2(error: ErrorData2) {
        continuation.resumeWithException(RuntimeException(error.message))
    }

    override fun isHandled(): Boolean = false

    override fun onCallback(section: Any) {
        // A section of any other type throws ClassCastException here, before the continuation is
        // resumed.
        val data = section as ProductListData
        // products 为空时改用 data
        val listData =
            if (data.products.isEmpty()) {
                // Example: with products empty and data holding three items, the single
                // ProductList gets those three. If both are empty, it gets an empty list.
                data.data
            } else {
                data.products
            }
        // The result always holds exactly one ProductList, holding the products, with the other
        // fields at their defaults.
        val productListsData: ProductListsData = ProductListsData(
            productList = listOf(ProductListsData.ProductList(products = listData))
        )

        continuation.resume(productListsData)
    }

}
