/*
 * Holds a single product list entry, as an immutable value, under the name paymentProduct.
 */
package app.payment

import billing.model.ProductListData

data class ContinuePayment(
    val paymentProduct: ProductListData.ListData
)
