package com.renvozo.lib.videocache3.main

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Creates a single-thread executor whose thread ends after 5 seconds idle.
 */
internal object ClientSocketExecutorFactory : () -> ThreadPoolExecutor {
    override fun invoke(): ThreadPoolExecutor {
        // Unbounded queue: tasks run one at a time, in submission order.
        val executor = ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS, LinkedBlockingQueue())
        // Without this the sole core thread would never exit, despite the 5-second keep-alive.
        executor.allowCoreThreadTimeOut(true)
        return executor
    }
}
