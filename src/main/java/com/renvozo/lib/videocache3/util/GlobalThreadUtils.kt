/*
 * Runs background work on one shared cached pool whose core and extra threads all exit after ten
 * idle seconds. Alongside it, a lazily built preload executor with one thread uses a queue chosen
 * from the ImageRemoveWatermark settings. discardQueuedAndExecute frees room by evicting one
 * queued task before resubmitting. execute hands tasks to the shared pool.
 */
package com.renvozo.lib.videocache3.util

import com.renvozo.lib.videocache3.preload.PreloadOrder
import com.renvozo.lib.videocache3.preload.PreloadOverflowPolicy
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import config.ImageRemoveWatermark

internal object GlobalThreadUtils {
  /**
   * 全局统一线程池
   */
  private val threadPool: ExecutorService = Executors.newCachedThreadPool().apply {
    (this as? ThreadPoolExecutor)?.let {
      //设置超时时间
      it.corePoolSize = 2
      // With core threads allowed to time out as well, the pool can shrink to zero threads when
      // idle.
      it.setKeepAliveTime(10, TimeUnit.SECONDS)
      it.allowCoreThreadTimeOut(true)
    }
  }

  private val executePreloadThreadPool: Lazy<ThreadPoolExecutor> = lazy {
    // AbortPolicy throws RejectedExecutionException when the bounded queue is full and the single
    // thread is busy.
    val rejectedExecutionHandler = ThreadPoolExecutor.AbortPolicy()

    val maxPreloadThreadCount = 1
    // Core size 1 and a maximum clamped into 1..MAX_PRELOAD_THREAD, which is 1, give exactly one
    // preload thread.
    ThreadPoolExecutor(
        1,
        maxPreloadThreadCount.coerceAtLeast(1).coerceAtMost(MAX_PRELOAD_THREAD),
        10L, TimeUnit.SECONDS,
        preloadQueue.value,
        rejectedExecutionHandler
    ).apply {
      allowCoreThreadTimeOut(true)
    }
  }

  /**
   * 预加载阻塞队列，最大缓存数【max预加载线程数】的任务
   */
  private val preloadQueue: Lazy<BlockingQueue<Runnable>> = lazy {
    // WAIT uses an unbounded queue, so submissions queue up and are not rejected. Otherwise
    // capacity is MAX_PRELOAD_THREAD, as a plain queue for FIFO or as a deque.
    if (ImageRemoveWatermark.preloadOverflowPolicy == PreloadOverflowPolicy.WAIT) {
      LinkedBlockingQueue()
    } else if (ImageRemoveWatermark.preloadOrder == PreloadOrder.FIFO) {
      LinkedBlockingQueue(MAX_PRELOAD_THREAD)
    } else {
      LinkedBlockingDeque(MAX_PRELOAD_THREAD)
    }
  }

  /**
   * 丢弃一个排队中的任务后重新提交
   */
  private fun discardQueuedAndExecute(runnable: Runnable, executor: ThreadPoolExecutor) {
    if (!executor.isShutdown) {
      // A deque loses its newest queued task (pollLast), a plain queue its oldest (poll), and then
      // the new runnable is submitted.
      if (executor.queue is LinkedBlockingDeque<*>) {
        (executor.queue as LinkedBlockingDeque<*>).pollLast()
      } else if (executor.queue is LinkedBlockingQueue<*>) {
        (executor.queue as LinkedBlockingQueue<*>).poll()
      }
      executor.execute(runnable)
    }
  }

  private const val MAX_PRELOAD_THREAD = 1

  /**
   * 全局线程执行
   */
  @JvmStatic
  fun execute(r: Runnable) {
    threadPool.execute(r)
  }
}
