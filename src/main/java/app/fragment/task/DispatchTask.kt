/*
 * Runs one of two jobs picked by type and receives its inputs as two untyped arguments. Type 0
 * logs a fragment strict-mode violation and rethrows it. Any other type queries subscription and
 * in-app purchases at the same time. It blocks until both collectors report, then passes either
 * the combined list or the first error to a callback. The billing branch holds its thread on a
 * latch for the whole wait.
 */
package app.fragment.task

import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import billing.query.BillingManager
import billing.query.PurchaseListCollector
import billing.query.PurchaseRecordCollector
import billing2.PurchaseInfo
import android.util.Log
import app.billing.ListCallback as y_2
import com.renvozo.iab.googlepay.internal.util.LogUtils
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class DispatchTask(private val type: Int, private val first: Any?, private val second: Any?) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // The death penalty of FragmentStrictMode: logs the violation, then throws it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (first as String), second as Violation)
                // The log call already cast second to Violation, so it can be thrown directly.
                throw second
            }
            else -> {
                val bm = first as BillingManager
                val callback = second as y_2
                // await returns only when the count reaches zero, which takes one countdown for
                // each of the two queries.
                val latch = CountDownLatch(2)
                // Result codes start at 1, the value treated as success below, so a collector that
                // never writes its code counts as a success.
                val resultCodeSubs = Ref.IntRef().apply { element = 1 }
                val subsMsg = Ref.ObjectRef<String?>()
                val resultCodeInAPPs = Ref.IntRef().apply { element = 1 }
                val inAPPsMsg = Ref.ObjectRef<String?>()
                // Both collectors receive this one list, so subscription and in-app results end up
                // together.
                val purchasePrices: LinkedList<PurchaseInfo> = LinkedList()
                bm.billingClient.queryPurchases("subs", PurchaseListCollector(purchasePrices, latch, resultCodeSubs, subsMsg))
                bm.billingClient.queryPurchases("inapp", PurchaseRecordCollector(purchasePrices, latch, resultCodeInAPPs, inAPPsMsg))
                latch.await()

                // Both codes must be 1. For example, subs 1 and inapp 6 lead to the error branch,
                // which reports the in-app code and message.
                if (resultCodeSubs.element == 1 && resultCodeInAPPs.element == 1) {
                    callback.onListLoaded(purchasePrices)
                } else {
                    LogUtils.log("worker queryhp sub:" + resultCodeSubs.element + " - " + subsMsg.element + ", " +
                            "inapps:" + resultCodeInAPPs.element + " - " + inAPPsMsg.element)
                    // 有一个错误就返回错误
                    if (resultCodeSubs.element != 1) {
                        // When both queries fail, the subscription error is reported, and the
                        // in-app error is only logged.
                        callback.onError(resultCodeSubs.element, subsMsg.element)
                    } else {
                        callback.onError(resultCodeInAPPs.element, inAPPsMsg.element)
                    }
                }
            }
        }
    }

}
