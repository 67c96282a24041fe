/*
 * Base link of a processing chain that runs forward along next: links are joined with append,
 * which also merges their bridge tables, and subclasses override process to do their step and then
 * hand off to next. Interruption is a flag pushed forward along next. isInterrupted also looks
 * forward, so a flag on any later link, or the current thread's interrupt status, makes an earlier
 * link report interrupted. ChainParams carries the request data that each link reads and may
 * modify.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import androidx.collection.SparseArrayCompat
import com.renvozo.lib.videocache3.bridge.Bridge
import app.videocache.ChainCallback
import app.videocache.FlowTask
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.cache.info.IVideoInfoCache
import com.renvozo.lib.videocache3.http.ResponseHolder
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import request.HttpRequestInfo

open class Chain(
    val context: Context,

    val lifecycle: ProxyCacheSession,

    val fileNameGenerator: UrlKeyProvider
) {
    private var interrupted: Boolean = false

    var previous: Chain? = null

    var next: Chain? = null

    // chain 内可使用的所有 bridge
    protected val bridgeArray: SparseArrayCompat<Bridge> by lazy {
        SparseArrayCompat<Bridge>()
    }

    /**
     * DispatchV2Chain registers itself at key 0; this returns null if nothing is stored at 0.
     */
    fun currentBridge(): Bridge? {
        return bridgeArray.get(0)
    }

    /**
     * Subclasses override this; reading it on a Chain that does not override it throws
     * NullPointerException.
     */
    open val name: String?
        get() = throw NullPointerException()

    /**
     * Resets only this link and the ones after it, never earlier links.
     */
    fun clearInterruption() {
        interrupted = false
        this.next?.clearInterruption()
    }

    /**
     * Flags this link and every later one; earlier links are not flagged but still see the flag
     * through isInterrupted.
     */
    open fun interrupt(interruptType: Int) {
        VideoCacheLogger.logError("------ interrupt($interruptType) in $this ---")
        interrupted = true
        this.next?.interrupt(interruptType)
    }

    fun isInterrupted(): Boolean {
        return Thread.currentThread().isInterrupted || interrupted || this.next?.isInterrupted() == true
    }

    // 后部添加chain，同时后部的receiver也得跟着添加，前后两部持有相同的receiver
    fun append(next: Chain) {
        // 把后部的前插入前
        bridgeArray.putAll(next.bridgeArray)
        // 把前部的全部插入后
        next.bridgeArray.apply {
            // Inside apply, the bare bridgeArray is still this chain's table, which already holds
            // both sets, so next ends up with the same entries; where both had the same key,
            // next's bridge wins, e.g. appending a DispatchV2Chain makes its entry at 0 the
            // current bridge of both.
            clear()
            next.bridgeArray.putAll(bridgeArray)
        }
        next.previous = this
        this.next = next
    }

    /**
     * Walks previous links recursively; a chain with no previous link is its own head.
     */
    fun findHead(): Chain {
        return this.previous?.findHead() ?: this
    }

    open fun process(params: ChainParams, socketDataWriter: SocketDataWriter, callback: ChainCallback) {}

    data class ChainParams(
        val videoUrl: HttpRequestInfo,
        val videoDataBean: VideoDataBean?,
        val flowTask: FlowTask,
        val videoInfoCache: IVideoInfoCache,
        var httpResponseCache: ResponseHolder? = null
    )
}
