package com.renvozo.iab.googlepay.internal.util

import java.util.concurrent.Callable
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs a retry task until it reports success (true), the worker is cancelled, or the attempts of its
 * [workState] are used up; the wait between attempts doubles each time. With [async] and an
 * [executor] the caller submits [runTask] to it, else it runs on the caller's thread.
 */
class ThreadWorker {

    /** Attempts made so far and the wait before the next one. */
    class WorkState {
        @Volatile
        var attempts: Int = 0
        var maxAttempts: Int = 5
        var delayMillis: Long = 1000L
    }

    @Volatile
    var cancelled: Boolean = false
    var async: Boolean = false
    var workState: WorkState = WorkState()
    var executor: ThreadPoolExecutor? = null

    fun runTask(task: Callable<Boolean?>) {
        val state = workState
        while (!cancelled && state.attempts < state.maxAttempts) {
            state.attempts++
            val done = try {
                task.call() == true
            } catch (e: Exception) {
                LogUtils.e("retry task failed: $e")
                false
            }
            if (done || cancelled || state.attempts >= state.maxAttempts) return
            try {
                Thread.sleep(state.delayMillis)
            } catch (e: InterruptedException) {
                return
            }
            state.delayMillis *= 2
        }
    }
}
