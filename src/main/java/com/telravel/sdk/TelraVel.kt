/*
 * Keeps the SDK's public entry points callable while doing no capture, upload or login work. Each
 * setter stores its value in a private field, and the matching getter returns it. The other calls
 * return the object itself for chaining, or return an empty list, false or null, or do nothing. No
 * call depends on another being made first, so `init` is not required.
 */
package com.telravel.sdk

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.telravel.sdk.auth.MeituAuthCallback
import com.telravel.sdk.model.JiraConfig
import com.telravel.sdk.session.CaptureSessionInfo
import java.io.File
import okhttp3.OkHttpClient

/** No-op Release 版 API 入口，只维持公开 API 编译兼容。 */
object TelraVel {
    const val VERSION = "0.1.0-noop"

    /**
     * Starts at 15. The setter stores any Int as given, including zero or negative values.
     */
    private var sessionRetentionLimit: Int = 15
    private var captureStorageConfig = TelraVelCaptureStorageConfig()
    private var autoSnapshotConfig = TelraVelAutoSnapshotConfig()
    /**
     * Stays null until `setOmnibusAppInstanceId` receives a value that is not blank.
     */
    private var omnibusAppInstanceId: String? = null
    private var jiraConfig = JiraConfig()
    @JvmStatic
    var isOverlayEnabled: Boolean = false
        private set

    @JvmStatic
    fun init(context: Context): TelraVel = this

    @JvmStatic
    @JvmOverloads
    fun enableOverlay(config: TelraVelOverlayConfig = TelraVelOverlayConfig()): TelraVel {
        isOverlayEnabled = true
        return this
    }

    @JvmStatic
    fun disableOverlay(): TelraVel {
        isOverlayEnabled = false
        return this
    }

    @JvmStatic
    fun installOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    @JvmStatic
    fun startNetworkCapture(): TelraVel = this

    @JvmStatic
    fun stopNetworkCapture(): TelraVel = this

    @JvmStatic
    fun setSessionRetentionLimit(limit: Int): TelraVel {
        sessionRetentionLimit = limit
        return this
    }

    @JvmStatic
    fun getSessionRetentionLimit(): Int = sessionRetentionLimit

    @JvmStatic
    fun setCaptureStorageConfig(config: TelraVelCaptureStorageConfig): TelraVel {
        captureStorageConfig = config
        return this
    }

    @JvmStatic
    fun getCaptureStorageConfig(): TelraVelCaptureStorageConfig = captureStorageConfig

    @JvmStatic
    fun setAutoSnapshotConfig(config: TelraVelAutoSnapshotConfig): TelraVel {
        autoSnapshotConfig = config
        return this
    }

    @JvmStatic
    fun getAutoSnapshotConfig(): TelraVelAutoSnapshotConfig = autoSnapshotConfig

    @JvmStatic
    fun setOmnibusAppInstanceId(instanceId: String?): TelraVel {
        // Normalises the input. For example, " abc " becomes "abc", while "   " and null both
        // become null.
        omnibusAppInstanceId = instanceId?.trim()?.takeIf { it.isNotEmpty() }
        return this
    }

    @JvmStatic
    fun getOmnibusAppInstanceId(): String? = omnibusAppInstanceId

    @JvmStatic
    fun setJiraConfig(config: JiraConfig): TelraVel {
        jiraConfig = config
        return this
    }

    @JvmStatic
    fun getJiraConfig(): JiraConfig = jiraConfig

    @JvmStatic
    fun querySessions(): List<CaptureSessionInfo> = emptyList()

    @JvmStatic
    fun deleteSession(sessionId: String): Boolean = false

    @JvmStatic
    fun exportHar(sessionDir: File, outputFile: File): Boolean = false

    @JvmStatic
    @JvmOverloads
    fun exportHar(sessionId: String? = null, outputFile: File, drainTimeoutMs: Long = 15000L): Boolean = false

    @JvmStatic
    fun flushBestEffort(): TelraVel = this

    @JvmStatic
    fun flushSyncBestEffort(): TelraVel = this

    @JvmStatic
    fun captureSnapshot(activity: Activity, callback: (Result<File>) -> Unit = {}) {
        // The callback runs synchronously with a failure, so callers waiting on it still receive a
        // result.
        callback(Result.failure(IllegalStateException("TelraVel no-op does not capture snapshots")))
    }

    @JvmStatic
    fun showLocalExportUI(activity: Activity) {
    }

    @JvmStatic
    fun loginWithMeitu(activity: AppCompatActivity, callback: MeituAuthCallback) {
    }

    @JvmStatic
    fun logoutMeitu() {
    }

    @JvmStatic
    fun getMeituToken(): String? = null

    @JvmStatic
    fun getMeituUserEmail(): String? = null

    @JvmStatic
    fun showBugReportUI(activity: Activity) {
    }
}
