package com.renvozo.iab.googlepay.internal.util

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Names the billing retry threads and keeps them from holding the process open. */
class WorkerThreadFactory : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "mtiab-worker-" + count.incrementAndGet()).apply { isDaemon = true }
}
