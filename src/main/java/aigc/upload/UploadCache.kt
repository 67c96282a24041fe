/*
 * Keeps at most one running upload per cache key and remembers finished results, with both maps
 * guarded by lock. A request first reuses a stored success, then joins a running task through its
 * broadcaster, and only otherwise starts a new task. That task's completion moves the entry from
 * tasks to results.
 */
package aigc.upload

import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.renvozo.library.mtaigc.resource.AigcResource2

/**
 * 图片上传cache
 *
 */
internal class UploadCache {
    // cacheKey->pair<task,broadcaster>
    private val tasks = linkedMapOf<String, Pair<UploadTask, ResponseBroadcaster>>()

    // cacheKey->上传结果
    internal val results = linkedMapOf<String, UploadResponse>()
    internal val lock = Any()

    internal fun findTask(uploadId: String): UploadTask? = synchronized(lock) { tasks[uploadId]?.first }

    internal fun upload(
        aigcResource: AigcResource2,
        session: MtAigcSession,
        info: AigcApmInfo,
        listener: UploadListener?,
    ) {
        // A resource that is not cacheable returns here without uploading or calling the listener.
        if (!aigcResource.cacheable) return
        val task: UploadTask
        val broadcaster: ResponseBroadcaster
        synchronized(lock) {
            val result = results[aigcResource.cacheKey()]
            if (result != null) {
                if (result.isSuccess) {
                    listener?.onComplete(result)
                    return
                }
                // A stored failure is dropped so this request starts a fresh upload.
                results.remove(aigcResource.cacheKey())
            }

            val pair = tasks[aigcResource.cacheKey()]
            if (pair != null) {
                pair.second.subscribe(listener)
                return
            }

            task = UploadTask()
            broadcaster = ResponseBroadcaster()
            tasks[aigcResource.cacheKey()] = Pair(task, broadcaster)
        }

        // This is subscribed before start, so the cache bookkeeping is in place before any
        // completion can arrive.
        broadcaster.subscribe(object : UploadListener {
            override fun onProgress(progress: Double) {
                listener?.onProgress(progress)
            }

            override fun onComplete(uploadResponse: UploadResponse) {
                synchronized(lock) {
                    // Identity check: if cancel removed this task or a newer task took the key, a
                    // late completion must not write its result.
                    if (tasks[aigcResource.cacheKey()]?.first === task) {
                        tasks.remove(aigcResource.cacheKey())
                        results[aigcResource.cacheKey()] = uploadResponse
                    }
                }
                listener?.onComplete(uploadResponse)
            }
        })

        task.start(aigcResource, session, info, broadcaster)
    }

    internal fun cancel(cacheKey: String) {
        findTask(cacheKey)?.let {
            synchronized(lock) {
                tasks.remove(cacheKey)
            }
            // The flag lets the task and its callback report the -1 canceled error instead of a
            // real result.
            it.canceled = true
            it.resultHolder.cancel(true)
            it.call?.cancel()
        }
    }
}
