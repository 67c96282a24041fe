/*
 * Gives the key that AddOnUtils.selectAddOn uses with distinctBy to drop add-ons that share a
 * trimmed id.
 */
package app.payment

import billing.model.ProductListData

/**
 * 取去空白后的 productId。
 */
class ProductIdMapper : (ProductListData.ListData) -> String {

    override fun invoke(product: ProductListData.ListData): String {
        return product.productId.trim()
    }
}
