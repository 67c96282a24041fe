/*
 * Callbacks for a VIP purchase flow. Only onStart and onRequest have empty defaults, so
 * implementers must supply the other five.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.PayResultData as PayRequestData
import billing.model.PayResultListener
import billing.model.ProductListData

/**
 * 会员购买
 */
interface VipPurchaseListener {

    fun onStart() {}

    /** 请求 */
    fun onRequest(requestBody: PayRequestData) {}

    fun onProductsLoaded(payResult: PayResultListener, products: ProductListData.ListData)

    fun onFail()

    fun onRefresh()

    /** 取消*/
    fun onCancel()

    fun onRestore()
}
