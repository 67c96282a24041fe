/*
 * Bundles a retain popup with a candidate product id in one immutable value.
 */
package app.payment

import billing.model.ProductListsData

data class ShowPopup(
    val popup: ProductListsData.RetainPopup,
    val candidateProductId: String
)
