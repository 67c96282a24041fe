/*
 * Collects the result of one purchase list query into a shared queue, counting a shared latch down
 * once on either success or error. Appends are made under a lock on the queue, while errors
 * overwrite the shared code and message, so the last error wins.
 */
package billing.query

import app.billing.ListCallback
import billing2.PurchaseInfo
import java.util.AbstractList
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class PurchaseRecordCollector(
    val queue: LinkedList<PurchaseInfo>,
    val latch: CountDownLatch,
    val code: Ref.IntRef,
    val message: Ref.ObjectRef<String?>
) : ListCallback {

    override fun onListLoaded(data: AbstractList<PurchaseInfo>) {
        synchronized(queue) {
            queue.addAll(data)
        }
        // The latch is counted down only after the list has been added, so reaching zero means the
        // data is already in the queue.
        latch.countDown()
    }

    override fun onError(status: Int, msg: String?) {
        code.element = status
        message.element = msg
        latch.countDown()
    }
}
