/*
 * Picks which product to buy and starts the purchase with it. It first looks for a product in the
 * owner's function data whose name matches the given product's name. If none matches, it uses the
 * owner's current product when its id is non-empty, and otherwise the given product.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData
import app.subscription2.getName

/**
 * 默认商品选择器
 */
class DefaultProductSelector(
    val product: ProductListData.ListData?,
    val owner: VipSubDialogFragment
) : () -> Unit {
    override fun invoke() {
        // A null product makes the call a no-op, so no purchase starts.
        val product = product ?: return
        // 默认购买逻辑：优先选择功能关联的同名商品
        val functionCode = product.getName()
        // A blank name skips the lookup. subInfo products are searched before purchaseInfo
        // products, and the first name match wins.
        val defaultProduct = (if (functionCode.isNotBlank()) {
            owner.functionData?.subInfo?.products?.firstOrNull {
                it.getName() == functionCode
            } ?: owner.functionData?.purchaseInfo?.products?.firstOrNull {
                it.getName() == functionCode
            }
        } else {
            null
        }) ?: owner.currentProduct?.takeIf {
            it.productId.isNotEmpty()
        } ?: product

        // 更新当前选中的商品
        owner.currentProduct = defaultProduct
        // 启动支付流程
        owner.startPurchase(defaultProduct, false)
    }
}
