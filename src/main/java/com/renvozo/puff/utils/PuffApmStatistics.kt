/*
 * Lazily builds one MonitorClient on the first upload, registers it as Uploader's default uploader
 * and sends JSON statistics through it under a fixed tag. getInstance hands out one shared
 * PuffApmStatistics, and getApm keeps the client in apmInstance so later calls reuse it.
 */
package com.renvozo.puff.utils

import android.app.Activity
import android.app.Application
import com.renvozo.puff.PuffContext
import app.monitor.MonitorClient
import app.monitor.Uploader
import org.json.JSONObject

/**
 * 使用Apm 统计数据。
 */
class PuffApmStatistics private constructor() {

    private var apmInstance: Uploader? = null

    /**
     * If PuffContext has no context yet, nothing is cached and null is returned, so the upload is
     * skipped and the next call tries again. A context that is neither an Activity nor an
     * Application leaves app null, and the client then gets context.applicationContext.
     */
    private fun getApm(isTestServer: Boolean): Uploader? {
        if (apmInstance == null) {
            val context = PuffContext.getContext()
            if (context != null) {
                var app: Application? = null
                if (context is Activity) {
                    app = context.application
                } else if (context is Application) {
                    app = context
                }
                val init = Uploader.Initializer2(app)
                val apm: MonitorClient = MonitorClient(app ?: context.applicationContext, init)
                Uploader.defaultUploader = apm
                apmInstance = apm
                // debugMode is set only when the client is created, so isTestServer values passed
                // on later calls have no effect.
                apm.config?.debugMode = isTestServer
            }
        }
        return apmInstance
    }

    fun upload(json: JSONObject, isTestServer: Boolean) {
        val apm = getApm(isTestServer)
        // The JSON text is sent as UTF-8 bytes, Kotlin's default for toByteArray.
        apm?.upload(APM_LOG_TAG, (json ?: JSONObject()).toString().toByteArray(), null)
    }


    companion object {

        private const val APM_LOG_TAG = "upload_file_sdk"

        @Volatile
        private var sInstance: PuffApmStatistics? = null

        @JvmStatic
        fun getInstance(): PuffApmStatistics {
            // Double-checked locking: the @Volatile field lets most calls skip the lock, and the
            // second check inside the lock stops two threads from both creating an instance.
            if (sInstance == null) {
                synchronized(PuffApmStatistics::class) {
                    if (sInstance == null) {
                        sInstance = PuffApmStatistics()
                    }
                }
            }
            return sInstance!!
        }
    }
}
