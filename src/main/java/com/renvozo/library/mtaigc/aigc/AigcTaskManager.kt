package com.renvozo.library.mtaigc.aigc

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * A session's running tasks and the answers already had (by cache key and task id). All sessions
 * run their tasks on one shared pool.
 */
internal class AigcTaskManager {

    val tasks: MutableList<AigcTaskBase> = mutableListOf()

    val responseCache = AigcResponseCache()

    fun unregister(task: AigcTaskBase) {
        synchronized(tasks) {
            tasks.remove(task)
        }
    }

    companion object {
        private val threadCount = AtomicInteger(0)

        val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "MtAigc-" + threadCount.incrementAndGet())
        }
    }
}
