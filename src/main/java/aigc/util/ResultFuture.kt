package aigc.util

import util.ResultCallback
import java.util.concurrent.CompletableFuture

/**
 * A result handed over from a callback thread: onResult(value) completes it and get() waits for it.
 */
class ResultFuture<T> : CompletableFuture<T>(), ResultCallback<T> {
    override fun onResult(result: T) {
        complete(result)
    }
}
