/*
 * Runs one upload. start converts the resource to a local path or URI, then enqueues a Puff call
 * whose UploadCallback reports back. Each outcome goes to the listener and is also put into
 * resultHolder, which result reads. canceled and call are shared with UploadCache.cancel, so start
 * checks the flag again after the slow conversion.
 */
package aigc.upload

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import aigc.util.GidStateHolder
import aigc.util.Stopwatch
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.renvozo.library.mtaigc.resource.AigcResource2
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffResourceFile
import com.renvozo.puff.PuffResourceUri
import upload.PuffHolder as DownloadProgress

/**
 * 图片上传Task
 *
 */
internal class UploadTask {
    internal val resultHolder = GidStateHolder<UploadResponse>()

    /**
     * If reading the holder throws, the exception becomes a -1 canceled error when the task was
     * canceled, and otherwise a -4 error carrying it.
     */
    internal val result: UploadResponse get() {
        try {
            return resultHolder.get()
        } catch (t: Exception) {
            return if (canceled) {
                UploadResponse(null, MtAigcError(-1, errorMsg = "canceled"))
            } else {
                UploadResponse(null, MtAigcError(-4, errorMsg = t.message, cause = t))
            }
        }
    }

    internal var call: Puff.Call? = null

    /**
     * Set by UploadCache.cancel, possibly on another thread, and read both during start and in the
     * callback.
     */
    @Volatile
    internal var canceled = false

    internal fun start(
        aigcResource: AigcResource2,
        session: MtAigcSession,
        info: AigcApmInfo,
        listener: UploadListener?,
    ) {
        val session = Stopwatch()
        session.startNanos = System.nanoTime()

        // precondition
        val uploadParams = aigcResource.uploadParams
        // 路径或uri
        val sourcePath = if (!TextUtils.isEmpty(null)) {
            val result = if (canceled) {
                UploadResponse(null, MtAigcError(-1, errorMsg = "canceled"))
            } else {
                UploadResponse(null, null)
            }
            listener?.onComplete(result)
            if (!canceled) {
                resultHolder.set(result)
            }
            return
        } else {
            try {
                // A suffix ending in png, such as "png", is compressed as PNG. Any other suffix,
                // or null, gives JPEG.
                val format = if (uploadParams.suffix?.endsWith("png") == true) {
                    Bitmap.CompressFormat.PNG
                } else {
                    Bitmap.CompressFormat.JPEG
                }
                aigcResource.toAbsolutePath(format).also {
                    info.compressTime += session.elapsed()
                }
            } catch (t: Exception) {
                // Conversion time is counted even when conversion fails, and the failure is
                // reported as -3.
                info.compressTime += session.elapsed()
                val result = UploadResponse(null, MtAigcError(-3, errorMsg = t.message, cause = t))
                listener?.onComplete(result)
                resultHolder.set(result)
                return
            }
        }
        // Checked after conversion because cancel may arrive during it. The converted path is
        // released before returning.
        if (canceled) {
            listener?.onComplete(UploadResponse(null, MtAigcError(-1, errorMsg = "canceled")))
            aigcResource.releasePath(sourcePath)
            return
        }
        // The stopwatch restarts here, so the callback's elapsed time covers only the upload and
        // not the compression.
        session.startNanos = System.nanoTime()

        val callback = UploadCallback(this, listener, resultHolder, aigcResource, sourcePath, session, info)
        val bizType = if (!TextUtils.isEmpty(uploadParams.token)) uploadParams.token else "aigc"
        val fileType = PuffFileType(bizType, uploadParams.suffix)
        val resource = if (Uri.parse(sourcePath).scheme?.endsWith("content") == true) {
            PuffResourceUri(Uri.parse(sourcePath))
        } else {
            PuffResourceFile(sourcePath)
        }
        val puffBean = if (!TextUtils.isEmpty(bizType)) {
            DownloadProgress.puff.newPuffBean("AirVid", resource, fileType, "", null)
        } else {
            DownloadProgress.puff.newPuffBean("AirVid", resource, "", null)
        }
        val call = DownloadProgress.puff.newCall(puffBean)
        call.enqueue(callback)
        // Stored after enqueue so that UploadCache.cancel can cancel the running call.
        this.call = call
    }
}
