/*
 * Resumes a suspended coroutine from a product-list request: success passes the data, while cancel
 * and error both pass null. Only one callback may fire per instance, since a continuation resumes
 * once.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ErrorData2
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.api.RequestCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * <p>
 * 远程商品数据请求回调
 */
internal class ProductRequestCallback(
    private val continuation: Continuation<ProductListsData?>
) : RequestCallback<ProductListsData> {

    override fun onCancel() {
        continuation.resume(null)
    }

    override fun onError(error: ErrorData2) {
        continuation.resume(null)
    }

    override fun onSuccess(request: ProductListsData) {
        continuation.resume(request)
    }
}
