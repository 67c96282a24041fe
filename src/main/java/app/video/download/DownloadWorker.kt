/*
 * Holds the per-download state that a slice file and its store share: both receive this worker,
 * and callers poll isCancelled to stop work. The worker records the thread that constructs it, so
 * cancellation is reported when cancelled is set or when that thread is interrupted.
 */
package app.video.download

import android.content.Context
import com.renvozo.lib.videocache3.cache.FileSliceCachePool
import com.renvozo.lib.videocache3.chain.FileCacheHandleChain
import com.renvozo.lib.videocache3.http.ResponseHolder
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.slice.FileSliceImpl
import com.renvozo.lib.videocache3.slice.FileSliceStore

internal class DownloadWorker(
    context: Context,
    sliceCachePool: FileSliceCachePool,
    fileStreamOperation: FileCacheHandleChain,
    chain: FileCacheHandleChain
) {

    private val workerThread = Thread.currentThread()

    @Volatile
    var cancelled = false

    var httpConnection: ResponseHolder? = null

    val sliceFile = FileSliceImpl(sliceCachePool, this, fileStreamOperation, chain)

    val sliceStore = FileSliceStore(context, sliceFile, this)

    /**
     * 检查当前任务是否被取消
     */
    fun isCancelled(): Boolean {
        return cancelled || workerThread.isInterrupted
    }

    /**
     * 移除下载任务
     */
    fun removeDownloadTask(request: FileDownloadTask) {
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logDebug("removeDownloadTask ${request.rangeStart} ${request.rangeEnd}")
        }

        // Only flags the task; nothing is taken out of any collection here, so code holding the
        // task must check removed.
        request.removed = true
    }

}
