package aigc.util

import android.util.Log
import app.monitor.ApmResponse
import app.monitor.Uploader

/** Logs the outcome of an APM statistics upload; nothing else waits for it. */
class MonitorUploadCallback : Uploader.UploadCallback {
    override fun onStart() {
        Log.d("MtAigc", "apm upload start")
    }

    override fun onResult(isSuccess: Boolean, apmResponse: ApmResponse?) {
        if (!isSuccess) {
            Log.w("MtAigc", "apm upload failed: $apmResponse")
        }
    }
}
