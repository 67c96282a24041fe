/*
 * Serves as the filter AddOnUtils.selectAddOn applies to a main product's add-ons before it
 * removes duplicate ids.
 */
package app.payment

import billing.model.ProductListData

/**
 * 筛选可用的附加套餐：去空白 productId 非空、price 非空，且 retainPopupCode 或 productName 至少一个非空。
 */
class ValidProductPredicate : (ProductListData.ListData) -> Boolean {

    override fun invoke(product: ProductListData.ListData): Boolean {
        val trimmedId = product.productId.trim()
        if (trimmedId.isBlank()) {
            return false
        }
        // Rejecting a null price here is what lets selectAddOn call requireNotNull on the price of
        // a matched add-on.
        if (product.price == null) {
            return false
        }
        val hasRetainStrategy = product.retainPopupCode.isNotBlank()
        val hasProductName = product.productName.isNotBlank()
        // For example, an add-on with id " a ", a price, a blank name and a non-blank
        // retainPopupCode passes.
        return hasRetainStrategy || hasProductName
    }
}
