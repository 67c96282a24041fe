/*
 * Holds process-wide setup for the creation library. init picks a files directory, creates the
 * mtaigc and cache subdirectories, starts a background thread that empties the local cache, then
 * wires up monitoring and the upload client. The three PRE environments select test servers for
 * both monitoring and uploading.
 */
package com.renvozo.library.mtaigc

import android.annotation.SuppressLint
import android.app.Application
import android.os.Environment
import app.monitor.MonitorClient
import app.monitor.Uploader
import upload.PuffHolder
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.meitu.MPuff
import utils.ApmReporter
import utils.FileDeleter
import java.io.File

object MtAigc {

    @SuppressLint("StaticFieldLeak")
    var config: MtAigcConfig? = null

    /*应用的环境*/
    enum class ApiEnv {
        PRE, API, STARII_PRE, STARII_API, NORDADEX_API, NORDADEX_PRE
    }

    private var initialized = false

    internal var headerPrefix = ""
    internal var headerSuffix = ""
    internal var endpoint: String? = null
    internal var secret: String? = null

    /*初始化*/
    @JvmStatic
    fun init(config: MtAigcConfig) {
        // Later calls return at once, so the first config passed stays in effect.
        if (initialized) return
        initialized = true
        this.config = config

        // 初始化cacheDir
        val context = config.applicationContext
        val baseDir = FileDeleter.baseDir
        // Reuses the shared base directory when one is set, otherwise falls back to external files
        // storage.
        val fileDir = if (baseDir != null) File(baseDir, "files").apply {
            if (!exists()) {
                mkdirs()
            }
        } else {
            val externalFilesDir = try {
                context.getExternalFilesDir(null)
            } catch (ignore: Exception) {
                null
            } ?: File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.applicationContext.packageName + "/files/").apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            // Records the parent as the shared base directory so later runs take the first branch.
            if (externalFilesDir.exists()) {
                FileDeleter.baseDir = externalFilesDir.parentFile
            }
            externalFilesDir
        }
        cacheDir = File(fileDir, "mtaigc").apply {
            if (!exists()) {
                mkdirs()
            }
        }
        LocalFileCache.cacheDir = File(cacheDir, "cache").apply {
            if (!exists()) {
                mkdirs()
            }
        }
        // Raised before the thread starts; ClearCacheTask sets it back to false once deletion
        // finishes.
        LocalFileCache.clearing = true // 标记为正在清除
        Thread(ClearCacheTask(), "MtAigc-Clear-Thread").start()

        //初始化apm
        val env = config.env
        val ctx = config.applicationContext
        val apmTestServer = (env == ApiEnv.PRE) || (env == ApiEnv.STARII_PRE) || (env == ApiEnv.NORDADEX_PRE)
        // Monitoring setup failures are swallowed so init still goes on to create the upload
        // client.
        try {
            val application = ctx.applicationContext as Application
            val uploadConfig = Uploader.Initializer2(application)
            val monitorClient = MonitorClient(application, uploadConfig)
            Uploader.defaultUploader = monitorClient
            ApmReporter.client = monitorClient
            val appInfo = monitorClient.config
            appInfo.isTestServer = apmTestServer
        } catch (ignore: Exception) {
        }
        // A caller-provided puffConfig is used as is, so its own test-server setting applies
        // instead of apmTestServer.
        val puffConfig = config.puffConfig ?: PuffConfig.Builder(config.applicationContext)
            .isTestServer(apmTestServer)
            .build()
        PuffHolder.puff = MPuff.newPuff(puffConfig)
    }

    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var cacheDir: File
}
