package billing

/**
 * Equality and hashing use only purchaseToken.
 */
private data class PurchaseHistoryIdentity(
    val purchaseToken: String
)
