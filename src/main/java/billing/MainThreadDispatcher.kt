/*
 * Posts each Runnable to MainThreadExecutor.handler instead of running it inline.
 */
package billing

import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor

class MainThreadDispatcher : (Runnable) -> Unit {
    override fun invoke(it: Runnable) {
        MainThreadExecutor.handler.post(it)
    }
}
