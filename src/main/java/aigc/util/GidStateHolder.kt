package aigc.util

import java.util.concurrent.CompletableFuture

/**
 * A result that one thread sets and others wait for: get() blocks until set(value) or
 * cancel(...) ran, and throws CancellationException once cancelled.
 */
class GidStateHolder<T> : CompletableFuture<T>() {
    /** Sets the result; false if it was already set or cancelled. */
    fun set(value: T): Boolean = complete(value)
}
