package aigc.util

/**
 * Times one operation: start it by setting startNanos, read elapsed() in ms, and stop() hands
 * the elapsed ms to invokeFun.
 */
class Stopwatch {
    @JvmField
    var startNanos: Long = System.nanoTime()

    @JvmField
    var invokeFun: ((Long) -> Unit)? = null

    /** Milliseconds since startNanos. */
    fun elapsed(): Long = (System.nanoTime() - startNanos) / 1_000_000L

    /** Reports the elapsed milliseconds to invokeFun and returns them. */
    fun stop(): Long {
        val costMs = elapsed()
        invokeFun?.invoke(costMs)
        return costMs
    }
}
