/*
 * A pass-through chain link: it reports start and completion to the session, logs the current play
 * URL and its host, and hands the same params to next, or ends early when interrupted. Its
 * companion keeps an application context set by init and a lazily created three-thread pool that
 * preLoad starts ahead of time.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import android.net.Uri
import app.videocache.ChainCallback
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class QingCDNChain(
    context: Context,
    lifecycle: ProxyCacheSession,
    fileNameGenerator: UrlKeyProvider
) : Chain(context, lifecycle, fileNameGenerator) {

    override val name: String?
        get() = "QingCDNChain"

    override fun process(params: Chain.ChainParams, socketDataWriter: SocketDataWriter, callback: ChainCallback) {
        val videoUrl = params.videoUrl
        // playUrl must already be set by an earlier link; if it is null, the !! throws before
        // onChainStart is reported.
        val playUrl = videoUrl.playUrl!!

        lifecycle.onChainStart(this)

        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            callback.onFinish()
            return
        }
        VideoCacheLogger.logDebug("QingCDNChain: url is:$playUrl and host is:${Uri.parse(playUrl).host} and qingCdnHost:false ")
        lifecycle.onChainComplete(this)
        next?.process(params, socketDataWriter, callback)
    }

    companion object {
        @Volatile
        private var appContext: Context? = null

        /** Sets up the PCDN side; no request is moved onto a PCDN host in this build (see process). */
        fun init(context: Context) {
            // Stores the application context rather than the given one, so a shorter-lived context
            // passed in is not held.
            appContext = context.applicationContext
        }

        /** Starts the PCDN worker threads ahead of the first request. */
        fun preLoad(context: Context) {
            init(context)
            // Reading the lazy property creates the pool on first use, and then all core threads
            // start at once.
            qingCdnThread.prestartAllCoreThreads()
        }

        val qingCdnThread by lazy {
            // Three fixed threads with an unbounded queue; because core threads may time out, each
            // idle thread exits after 10 ms, so prestarted threads do not stay around long.
            ThreadPoolExecutor(3, 3, 10L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>()).also {
                it.allowCoreThreadTimeOut(true)
            }
        }
    }
}
