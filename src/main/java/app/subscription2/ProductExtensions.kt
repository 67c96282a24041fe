package app.subscription2

import billing.model.ProductListData

/**
 * The price-difference helpers of a product for the subscription half window: upgrade products
 * (productTypeExtend 1, priced by upPrice as in formatPrice) and deduct products (productTypeExtend
 * 2, whose price has the remaining value of the current plan taken off). Both explain the
 * difference with the product's explainInfo.
 */
object ProductExtensions {
    @JvmStatic fun isUpgradeProduct(product: ProductListData.ListData): Boolean = product.productTypeExtend == 1

    @JvmStatic fun isDeductProduct(product: ProductListData.ListData): Boolean = product.productTypeExtend == 2

    /** The explanation shown under a deduct product; "" when the server sends none. */
    @JvmStatic fun deductText(product: ProductListData.ListData): String = product.explainInfo.text

    /** The part of the explanation drawn in the highlight colour and made clickable. */
    @JvmStatic fun highlightText(product: ProductListData.ListData): String = product.explainInfo.highlightText
}
