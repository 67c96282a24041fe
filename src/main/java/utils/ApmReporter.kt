package utils

import aigc.util.MonitorUploadCallback
import app.monitor.MonitorClient
import com.google.gson.Gson
import com.renvozo.library.mtaigc.aigc.AigcApmInfo

/**
 * Sends AIGC performance records to the APM monitor that MtAigc set up. Nothing is sent while
 * no monitor is set.
 */
object ApmReporter {
    private val gson = Gson()

    @JvmStatic
    @Volatile
    var client: MonitorClient? = null

    /** The monitor records go to; the same one as client. */
    @JvmStatic
    val monitor: MonitorClient?
        get() = client

    /** Uploads one task's timings and outcome as a JSON record. */
    @JvmStatic
    fun report(info: AigcApmInfo) {
        val monitor = client ?: return
        monitor.upload("aigc_task_sdk", gson.toJson(info).toByteArray(Charsets.UTF_8), MonitorUploadCallback())
    }
}
