package util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs the APM monitor's background work (uploads, network checks) one task at a time. */
object TaskExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "apm-task").apply { isDaemon = true }
    }

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
