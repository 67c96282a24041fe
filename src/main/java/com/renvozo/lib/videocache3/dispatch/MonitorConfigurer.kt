/*
 * Holds the latest dispatch CDN config and pushes monitor settings into the trace collector, log
 * buffer and timeout scheduler. applyMonitorConfig starts or tears down a background HandlerThread
 * depending on collectState.
 */
package com.renvozo.lib.videocache3.dispatch

import app.debug.trace.CollectController
import app.debug.trace.LogBuffer
import app.debug.trace.TimeoutScheduler
import android.os.Handler
import android.os.HandlerThread
import com.renvozo.lib.videocache3.bean.DispatchCdnBean
import com.renvozo.lib.videocache3.main.VideoCacheLogger

object MonitorConfigurer {

    /**
     * Volatile so that a write from one thread is seen by readers on other threads.
     */
    @Volatile
    var cdnConfig: DispatchCdnBean? = null

    fun applyMonitorConfig(collectState: Int, maxSize: Int) {
        if (VideoCacheLogger.isEnabled()) VideoCacheLogger.logDebug("configVideoCacheMonitor $collectState $maxSize")
        CollectController.collectState = collectState
        // -1 means always collecting, so collection starts at once.
        if (collectState == -1) {
            CollectController.startCollect("ALWAYS OPEN")
        }
        LogBuffer.maxSize = maxSize
        // Any state except -2 makes sure the VideoCacheMonitor thread and its Handler exist,
        // creating them under the class lock when absent. -2 quits that thread safely, clears both
        // references and disables LogBuffer.
        if (collectState != -2 ) {
            synchronized(TimeoutScheduler::class.java) {
                if (TimeoutScheduler.handler == null) {
                    TimeoutScheduler.handlerThread =
                            HandlerThread("VideoCacheMonitor").apply { start() }
                    TimeoutScheduler.handler = Handler(TimeoutScheduler.handlerThread!!.looper)
                }
            }
        } else {
            synchronized(TimeoutScheduler::class.java) {
                TimeoutScheduler.handler?.let {
                    TimeoutScheduler.handlerThread?.quitSafely()
                    TimeoutScheduler.handler = null
                    TimeoutScheduler.handlerThread = null
                }
                LogBuffer.enabled = false
            }
        }
    }
}
