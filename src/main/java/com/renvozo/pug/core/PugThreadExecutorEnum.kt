/*
 * Supplies two executors: one that posts tasks to the Android main looper, and one backed by a
 * single worker thread that runs tasks one at a time in the order they are submitted. Both are
 * reached through the INSTANCE enum singleton.
 */
package com.renvozo.pug.core

import com.renvozo.pug.core.PugLog.debugFormat
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * 线程池：主线程执行器与单线程的工作线程执行器。
 */
internal enum class PugThreadExecutorEnum {
    INSTANCE;

    private class MainThreadExecutor : Executor {
        private val mainHandler: Handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable?) {
            // A null command is logged and dropped instead of being passed to Handler.post.
            if (command == null) {
                debugFormat("Pug-Internal", "mainThreadHandler will not post null command")
            }else {
                mainHandler.post(command)
            }
        }
    }

    private class WorkThreadFactory : ThreadFactory {
        private val threadCounter = AtomicInteger(1)
        override fun newThread(r: Runnable?): Thread {
            // The counter starts at 1, so the first worker is named "PugExecutor-work-Thread-1". A
            // replacement thread created after a worker dies takes the next number.
            return Thread(r, "PugExecutor-work-Thread-${threadCounter.andIncrement}")
        }
    }

    private val mainThreadExecutor: MainThreadExecutor = MainThreadExecutor()
    private val workThreadExecutor: ExecutorService =
        Executors.newSingleThreadExecutor(WorkThreadFactory())

    fun executeMain(command: Runnable?) {
        INSTANCE.mainThreadExecutor.execute(command)
    }

    fun executeWork(command: Runnable?) {
        // A null command is not filtered here, unlike executeMain, so it reaches
        // ExecutorService.execute unchanged.
        INSTANCE.workThreadExecutor.execute(command)
    }
}
