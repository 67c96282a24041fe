/*
 * Fans one upload's progress and result out to many listeners. After onComplete it keeps the
 * response, so a later subscribe is answered with it at once instead of being queued.
 */
package aigc.upload

/**
 * 图片上传ResponseBroadcaster。
 * 支持复用已经上传的结果：完成后再订阅的监听器直接收到已有结果。
 *
 */
internal class ResponseBroadcaster : UploadListener {
    private val listeners = ArrayList<UploadListener>()
    internal var response: UploadResponse? = null

    override fun onProgress(progress: Double) = synchronized(this) {
        listeners.forEach { it.onProgress(progress) }
    }

    override fun onComplete(uploadResponse: UploadResponse) {
        // The response is stored and the listener list is copied and cleared under the lock, so
        // each listener is told only once and the calls run outside the lock.
        val toNotify = synchronized(this) {
            response = uploadResponse
            ArrayList(listeners).also { listeners.clear() }
        }
        toNotify.forEach { it.onComplete(uploadResponse) }
    }

    internal fun subscribe(listener: UploadListener?) {
        if (listener == null) return

        synchronized(this) {
            val response = response
            if (response == null) {
                listeners.add(listener)
            } else {
                listener.onComplete(response)
            }
        }
    }
}
