/*
 * Collects the result of one purchase list query into a shared queue and counts a shared latch
 * down once per answer, success or error. Lists are appended under a lock on the queue; an error
 * overwrites the shared code and message, so the last error to arrive is the one kept.
 */
package billing.query

import app.billing.ListCallback
import billing2.PurchaseInfo
import java.util.AbstractList
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class PurchaseListCollector(
    val queue: LinkedList<PurchaseInfo>,
    val latch: CountDownLatch,
    val code: Ref.IntRef,
    val message: Ref.ObjectRef<String?>
) : ListCallback {

    override fun onListLoaded(data: AbstractList<PurchaseInfo>) {
        synchronized(queue) {
            queue.addAll(data)
        }
        // Counting down on both paths lets a latch sized to the number of queries reach zero once
        // all of them have answered, whatever the outcome.
        latch.countDown()
    }

    override fun onError(status: Int, msg: String?) {
        code.element = status
        message.element = msg
        latch.countDown()
    }
}
