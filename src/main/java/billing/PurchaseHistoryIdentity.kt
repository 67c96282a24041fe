/*
 * Holds one purchase token; data-class equality and hashing compare that token alone.
 */
package billing

internal data class PurchaseHistoryIdentity(
    val purchaseToken: String
)
