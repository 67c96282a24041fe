/*
 * Turns the upload library's callbacks for one call into an UploadResponse. Progress goes straight
 * to the listener. On completion it reports upload statistics, maps the response to a URL or an
 * error, tells the listener, and stores the result unless the task was canceled. It then releases
 * the source path and hands any URL back to the resource.
 */
package aigc.upload

import android.text.TextUtils
import utils.ApmReporter
import aigc.util.GidStateHolder
import aigc.util.MonitorUploadCallback
import aigc.util.Stopwatch
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.renvozo.library.mtaigc.aigc.AigcUploadEvent
import com.renvozo.library.mtaigc.resource.AigcResource2
import com.renvozo.puff.Puff
import com.renvozo.puff.meitu.MPuffUtils
import com.renvozo.puff.utils.PuffStatics
import org.json.JSONObject

internal class UploadCallback(
    private val task: UploadTask,
    private val listener: UploadListener?,
    private val resultHolder: GidStateHolder<UploadResponse>,
    private val resource: AigcResource2,
    private val cacheKey: String,
    private val session: Stopwatch,
    private val apmInfo: AigcApmInfo,
) : PuffCallback() {
    override fun onProgress(bizType: String, puffCallIndex: Long, rate: Double) {
        listener?.onProgress(rate)
    }

    override fun onComplete(response: Puff.Response?, statics: PuffStatics?) {
        if (statics != null) {
            // Tags the statistics with the token type as scene before they are read for the
            // monitor upload.
            val ext = JSONObject()
            statics.ext = ext
            ext.put("scene", apmInfo.tokenType)
            val apmStatics = MPuffUtils.getApmStatics(statics) ?: JSONObject()
            val apmConfig = ApmReporter.monitor?.config
            apmConfig?.channel = MtAigc.headerPrefix
            apmConfig?.deviceId = ""
            ApmReporter.monitor
                ?.upload("upload_file_sdk", apmStatics.toString().toByteArray(), MonitorUploadCallback())
        }

        // Cancellation wins over any response. A success takes its URL from the data field. A
        // failed response with statusCode 500 gives a -4 error whose message includes 500.
        val result = when {
            task.canceled -> UploadResponse(null, MtAigcError(-1, errorMsg = "canceled"))
            response == null -> UploadResponse(null, MtAigcError(-4, errorMsg = "unknown"))
            response.isSuccess -> {
                val url = response.response.optString("data")
                UploadResponse(url, null)
            }

            else -> UploadResponse(
                null, MtAigcError(
                    -4,
                    errorMsg = "upload error code:${response.statusCode}, msg:${response.error?.message}"
                )
            )
        }

        listener?.onComplete(result)

        // A canceled task leaves the holder unset, so UploadTask.result falls back to the canceled
        // error if reading the holder throws.
        if (!task.canceled) {
            resultHolder.set(result)
        }

        val totalTime = session.elapsed()
        // Event code: -1 for canceled, 0 for success, the raw statusCode for a failed response and
        // -4 when there is no response.
        AigcUploadEvent(
            resource.fileSize(cacheKey), cacheKey, totalTime, when {
                task.canceled -> -1
                response?.isSuccess == true -> 0
                response != null -> response.statusCode
                else -> -4
            }
        )
        // 要求 config 已初始化
        MtAigc.config
        // The path is released on every outcome, and only a non-empty URL is passed to onUploaded.
        resource.releasePath(cacheKey)
        if (!TextUtils.isEmpty(result.url)) {
            resource.onUploaded(cacheKey, result.url!!)
        }
    }
}
