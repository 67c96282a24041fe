package core

/**
 * Lock of the SDK's shared purchase state (purchased product ids, sku list). Also numbers the
 * purchase-history lookups, so only the answer to the latest one is kept.
 */
object ConfigLock {
    @JvmField
    var currentRequestId: Long = 0L
}
