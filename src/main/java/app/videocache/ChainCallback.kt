package app.videocache

/**
 * Told how a cache chain's handling of one request ended: the chain finished its part, the data
 * was served (from cache or network) or failed, or the transfer to the player completed.
 */
interface ChainCallback {
    fun onFinish()

    fun onSuccess()

    fun onFailure()

    fun callbackWithTransferFinish()
}
