package app.pricing

/**
 * Values of the redeem code screen. [retryErrorCodes] are the account error codes (not logged in,
 * session invalid or expired) after which a logged-out user is sent to login instead of a toast.
 */
object RedeemCodeConstants {
    @JvmField
    val retryErrorCodes: Set<String> = setOf("30001", "30002", "30003", "30004")
}
