/*
 * Builds upload credentials either from options.info or from manifest metadata, keeping them both
 * in static AppInfo fields and in an UploadConfig, and creates one PacketEncoder from the key, RSA
 * key, version and password. upload wraps each payload in a ReportTask run on TaskExecutor. The
 * task checks the GDPR flag, then a server-fetched switch strategy that can filter the event by
 * name and is cached on the config after its first fetch, then encodes and POSTs the packet and
 * reports through the callback. A rejected or failed post stores the packet in CacheDatabase, and
 * CacheReportTask re-sends such a stored packet.
 */
package app.monitor

import app.analytics3.PacketEncoder
import app.analytics3.PayloadBuilder
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.text.TextUtils
import androidx.compose.ui.text.input.r_2
import cache.CacheDao
import cache.CacheDatabase
import app.http.HttpClient2
import app.http.HttpRequestBuilder2
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import util.TaskExecutor

class MonitorClient(context: Context, options: Uploader.Initializer2) : Uploader() {
    @JvmField
    val sequence: AtomicInteger = AtomicInteger(0)
    /**
     * Built once in init from options.info; buildPayload uses it to encode each outgoing packet.
     */
    val statSender: PacketEncoder

    init {
        val applicationContext = context.applicationContext as Application?
        if (options.info == null) {
            // The manifest is read in full only when any of key, password, RSA key or version is
            // still unset in the static fields; otherwise only a missing channel or version code
            // is filled in.
            if (!TextUtils.isEmpty(AppInfo.metaAppKey) && !TextUtils.isEmpty(AppInfo.metaPassword)
                && !TextUtils.isEmpty(AppInfo.metaRsaKey) && AppInfo.metaApmVersion != 0
            ) {
                if (TextUtils.isEmpty(AppInfo.metaChannel) || AppInfo.metaVersionCode == 0) {
                    // Lookup failures are ignored here, so channel and version code may stay empty
                    // or 0.
                    try {
                        val packageManager = applicationContext!!.packageManager
                        val packageName = applicationContext.packageName
                        val packageInfo = packageManager.getPackageInfo(packageName, 0)
                        val applicationInfo = applicationContext.packageManager
                            .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                        if (packageInfo != null) {
                            AppInfo.metaVersionCode = packageInfo.versionCode
                        }
                        if (applicationInfo != null) {
                            AppInfo.metaChannel = applicationInfo.metaData.getString("APM_CHANNEL", null)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            } else {
                // On this path every required manifest value must be present or construction fails
                // with IllegalArgumentException; only APM_CHANNEL may be absent.
                var packageInfo: PackageInfo? = null
                var applicationInfo: ApplicationInfo?
                try {
                    val packageManager = applicationContext!!.packageManager
                    val packageName = applicationContext.packageName
                    packageInfo = packageManager.getPackageInfo(packageName, 0)
                    applicationInfo = applicationContext.packageManager
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                } catch (ignored: Exception) {
                    // Any lookup failure, including a null context hitting the !! above, ends in
                    // the applicationInfo exception below.
                    applicationInfo = null
                }
                if (applicationInfo == null) {
                    throw IllegalArgumentException("applicationInfo must not be null.")
                }
                AppInfo.metaAppKey = applicationInfo.metaData.getString("APM_APP_KEY", null)
                if (AppInfo.metaAppKey == null) {
                    throw IllegalArgumentException("App key must not be null.")
                }
                AppInfo.metaChannel = applicationInfo.metaData.getString("APM_CHANNEL", null)
                AppInfo.metaPassword = applicationInfo.metaData.getString("APM_PASSWORD", null)
                if (AppInfo.metaPassword == null) {
                    throw IllegalArgumentException("Password must not be null.")
                }
                AppInfo.metaRsaKey = applicationInfo.metaData.getString("APM_RSA_KEY", null)
                if (AppInfo.metaRsaKey == null) {
                    throw IllegalArgumentException("Rsa key must not be null.")
                }
                // getInt defaults to 0, so a missing APM_VERSION entry also triggers the exception
                // below.
                AppInfo.metaApmVersion = applicationInfo.metaData.getInt("APM_VERSION", 0)
                if (AppInfo.metaApmVersion == 0) {
                    throw IllegalArgumentException("Version must not be set.")
                }
                if (packageInfo != null) {
                    AppInfo.metaVersionCode = packageInfo.versionCode
                }
            }
            val appKey = AppInfo.metaAppKey
            val rsaKey = AppInfo.metaRsaKey
            val password = AppInfo.metaPassword
            // Storing a fresh AppInfo in options means a later construction with the same options
            // skips this whole block.
            val appInfo = AppInfo()
            appInfo.apmVersion = 0
            appInfo.versionCode = 0
            appInfo.appKey = appKey
            appInfo.rsaKey = rsaKey
            appInfo.password = password
            appInfo.versionCode = AppInfo.metaVersionCode
            appInfo.apmVersion = AppInfo.metaApmVersion
            appInfo.channel = AppInfo.metaChannel
            options.info = appInfo
        }
        client = HttpClient2.getInstance()
        val appInfo = options.info
        val apmConfig = UploadConfig()
        apmConfig.versionCode = 0
        apmConfig.debugMode = false
        // A null context on the already-configured path only had its lookup error ignored, so it
        // stops construction here.
        if (applicationContext == null) {
            throw IllegalArgumentException("Application must not be null.")
        }
        SdkState.initGdpr(applicationContext)
        apmConfig.appKey = appInfo.appKey
        apmConfig.channel = appInfo.channel
        apmConfig.versionCode = appInfo.versionCode
        apmConfig.application = applicationContext
        config = apmConfig
        val info = options.info
        // The version is narrowed to Short, so values above 32767 wrap; for example 70000 becomes
        // 4464.
        statSender = PacketEncoder(info.appKey, info.rsaKey, info.apmVersion.toShort(), info.password)
    }

    override fun upload(
        eventName: String?, payload: ByteArray?,
        callback: Uploader.UploadCallback?
    ) {
        // A null payload becomes an empty array, so the encoder always receives non-null data.
        val data = payload ?: "".toByteArray()
        // Each upload gets its own queue; its items are attached to every response the task
        // reports.
        val queue = UploadQueue()
        // Runs asynchronously, so callbacks arrive on an executor thread, not the caller's.
        TaskExecutor.execute(ReportTask(queue, eventName, data, callback))
    }

    /**
     * Open so CacheReportTask can replace how the packet is obtained and what happens after the
     * post.
     */
    open inner class ReportTask(
        val queue: UploadQueue,
        val eventName: String?,
        val payload: ByteArray?,
        val callback: Uploader.UploadCallback?
    ) : Runnable {
        /**
         * Set to true as soon as posting starts, so running the same task a second time reports
         * "call is canceled" without sending anything.
         */
        var canceled = false
        val recordStore: CacheDatabase = CacheDatabase.getInstance()

        fun execute() {
            callback?.onStart()
            // Compared with true so an unset (null) flag counts as not in GDPR.
            if (SdkState.inGdpr == true) {
                val response = ApmResponse()
                response.errorInfo = "call is canceled because of GDPR"
                response.code = -1
                callback?.onResult(false, response)
            } else {
                val config = this@MonitorClient.config
                val name = eventName
                var filtered: Boolean
                // A null config or a null or empty event name skips filtering, and the event is
                // uploaded.
                if (config != null && name != null && !TextUtils.isEmpty(name)) {
                    try {
                        // A strategy cached by an earlier task is reused; with no cached extras
                        // the event is not filtered.
                        var strategy = config.switchConfig
                        if (strategy != null) {
                            val enabled = strategy.optBoolean("switch", false)
                            val extras = config.switchExtras
                            filtered = extras != null && enabled && extras.containsKey(name)
                        } else {
                            // the strategy is fetched synchronously, so this must not run on the main thread
                            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                                throw Exception("Don't execute it on the main-thread")
                            }
                            // The strategy request runs synchronously on this worker thread; both
                            // query parameters are optional.
                            val request = HttpRequestBuilder2("GET")
                            if (config.debugMode) {
                                request.setUrl("http://prestrategy.pre-host.example/switcher/apm")
                            } else {
                                request.setUrl("https://strategy.app.apm-host.example/switcher/apm")
                            }
                            val context = config.application
                            // With no application the fallback text is non-empty, so
                            // "application_null" itself is sent as the app parameter.
                            if (!TextUtils.isEmpty(if (context != null) context.packageName else "application_null")) {
                                val appContext = config.application
                                val packageName: String? =
                                    if (appContext != null) appContext.packageName else "application_null"
                                if (packageName != null) {
                                    request.queryParams.put("app", packageName)
                                }
                            }
                            val info = config.info
                            // The config's info takes precedence over SdkState.info.
                            if (!TextUtils.isEmpty(info ?: SdkState.info)) {
                                val value = config.info ?: SdkState.info
                                if (value != null) {
                                    request.queryParams.put("info", value)
                                }
                            }
                            // Network or parse failures fall through to the catch below and leave
                            // the event unfiltered.
                            val body = HttpClient2.getInstance().execute3(request).response.body
                            if (body != null) {
                                strategy = JSONObject(body.string())
                            }
                            if (strategy == null) {
                                filtered = false
                            } else {
                                val text = strategy.toString()
                                // Only a JSON object that serializes to a "{...}" form is accepted
                                // as a strategy.
                                if (TextUtils.isEmpty(text) || !text.startsWith("{") || !text.endsWith("}")) {
                                    filtered = false
                                } else {
                                    // Cached even when err_code is non-zero or extra is missing,
                                    // so later tasks take the cached branch and, with no extras,
                                    // do not filter.
                                    config.switchConfig = strategy
                                    val enabled = strategy.optBoolean("switch")
                                    val extra = strategy.optJSONObject("extra")
                                    val errCode = strategy.optInt("err_code")
                                    strategy.optString("err_msg")
                                    if (extra == null || errCode != 0) {
                                        filtered = false
                                    } else {
                                        // Only the keys of extra matter for filtering; for example
                                        // with switch true and extra {"crash":"1"}, event "crash"
                                        // is rejected and "anr" is uploaded.
                                        val map = ConcurrentHashMap<String, String>()
                                        val keys = extra.keys()
                                        while (keys.hasNext()) {
                                            val key = keys.next()
                                            val value = extra.getString(key)
                                            map.put(key, value)
                                        }
                                        config.switchExtras = map
                                        filtered = enabled && map.containsKey(name)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure here, including the main-thread exception, means the event
                        // is still uploaded.
                        e.printStackTrace()
                        filtered = false
                    }
                } else {
                    filtered = false
                }
                // Not filtered means the event is sent; a filtered event falls through to the
                // rejection response below.
                if (!filtered) {
                    val items = queue.items
                    val uploader = this@MonitorClient
                    val uploadCallback = callback
                    System.currentTimeMillis()
                    if (!canceled) {
                        var success = true
                        canceled = true
                        // A null packet means encoding failed; the request is still posted, just
                        // without the packet as its body.
                        val packet = buildPayload(null)
                        // The task's own config field shadows this name above, so the client's
                        // config is read through the outer reference.
                        val apmConfig = uploader.config
                        val request = HttpRequestBuilder2("POST")
                        var content: String? = null
                        // no custom stat address is set, so the default one is always used
                        request.setUrl(
                            if (TextUtils.isEmpty(null))
                                if (apmConfig.debugMode) "http://pre.stat.apm-host.example/apm/stat"
                                else "https://stat.apm-host.example/apm/stat"
                            else null
                        )
                        if (packet != null) {
                            request.byteParts.put("Apm", packet)
                        }
                        var response: ApmResponse
                        try {
                            // A response without a body throws NullPointerException at the !!
                            // below, which the outer catch reports as a failure.
                            val httpResponse = HttpClient2.getInstance().execute3(request).response
                            if (httpResponse != null) {
                                try {
                                    content = httpResponse.body!!.string()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                            // Content is still null when the body could not be read, and the
                            // parser receives that null.
                            response = ApmResponse.parse(content)
                            response.exceptionsList = items
                            response.fileUploadResult = null
                            // Success requires both the response code and the extended code to be
                            // 0.
                            if (response.code != 0 || response.extCode != 0) {
                                success = false
                            }
                            uploadCallback?.onResult(success, response)
                            TextUtils.isEmpty(response.errorInfo)
                        } catch (e: Exception) {
                            response = ApmResponse()
                            response.errorInfo = e.message
                            response.exceptionsList = items
                            response.fileUploadResult = null
                            uploadCallback?.onResult(false, response)
                        }
                        // Called on both the success and exception paths; the base version stores
                        // the packet for a later resend unless both codes are 0.
                        onFinished(response, packet)
                    } else {
                        val response = ApmResponse()
                        response.errorInfo = "call is canceled"
                        response.code = -1
                        response.exceptionsList = items
                        response.fileUploadResult = null
                        uploadCallback?.onResult(false, response)
                    }
                    // Returning here keeps the filter-rejection response below from also being
                    // sent.
                    return
                }
                val response = ApmResponse()
                response.errorInfo = "call is canceled because of in filter strategy"
                response.code = -1
                callback?.onResult(false, response)
            }
        }

        /**
         * execute passes null, so from that path no file info is attached.
         */
        open fun buildPayload(attachFileInfoList: ArrayList<JSONObject>?): ByteArray? {
            val client = this@MonitorClient
            val encoder = client.statSender
            val config = client.config
            val currentTimeMillis = System.currentTimeMillis()
            val name = eventName
            val data = payload
            try {
                // Common fields come from the config and the event name and are encoded as UTF-8
                // below.
                val commonPayload = PayloadBuilder.buildPayload(config, name)
                val fileInfoBytes: ByteArray?
                if (attachFileInfoList != null && !attachFileInfoList.isEmpty()) {
                    val fileInfo = r_2.a(attachFileInfoList)
                    fileInfoBytes =
                        if (!TextUtils.isEmpty(fileInfo)) fileInfo.toByteArray(StandardCharsets.UTF_8) else null
                } else {
                    fileInfoBytes = null
                }
                // The timestamp is taken when the packet is built, not when upload was called.
                return encoder.buildPacket(
                    currentTimeMillis,
                    commonPayload.toByteArray(StandardCharsets.UTF_8),
                    data,
                    fileInfoBytes
                )
            } catch (ignored: Exception) {
                // Any encoding failure yields null, and the caller then posts without the "Apm"
                // part.
                return null
            }
        }

        /**
         * Only a failed or rejected upload is cached, keyed by event name, even when the packet is
         * null.
         */
        open fun onFinished(response: ApmResponse, packet: ByteArray?) {
            if (response.code == 0 && response.extCode == 0) {
                return
            }
            val name = eventName
            recordStore.insert(name, packet)
        }

        /**
         * Final so thread renaming and the catch-all always wrap execute; for example
         * "pool-1-thread-2" runs as "apm_pool-1-thread-2".
         */
        final override fun run() {
            val originalName = Thread.currentThread().name
            try {
                Thread.currentThread().name = "apm_$originalName"
                execute()
            } catch (ignored: Throwable) {
            }
            // Every Throwable is caught above, so the original thread name is always restored.
            Thread.currentThread().name = originalName
        }
    }

    // Re-sends a cached packet and deletes it from the cache once the server accepts it.
    inner class CacheReportTask(
        queue: UploadQueue,
        eventName: String?, payload: ByteArray?, callback: Uploader.UploadCallback?
    ) : ReportTask(queue, eventName, payload, callback) {
        /**
         * Must be assigned before the task runs; otherwise buildPayload throws, run swallows it,
         * and the callback never gets onResult.
         */
        lateinit var cacheBean: CacheDatabase.CacheBean

        /**
         * Sends the stored bytes unchanged, ignoring the payload and attachment list.
         */
        override fun buildPayload(attachFileInfoList: ArrayList<JSONObject>?): ByteArray? {
            return cacheBean.data
        }

        /**
         * On failure nothing happens, so the cached row stays for another try and is not stored a
         * second time.
         */
        override fun onFinished(response: ApmResponse, packet: ByteArray?) {
            if (response.code == 0 && response.extCode == 0) {
                val database = CacheDatabase.getInstance()
                val bean = cacheBean
                // Locked on the database instance so concurrent deletions of cached rows are
                // serialized.
                synchronized(database) {
                    val builder = StringBuilder()
                    // A positive id deletes exactly that row; otherwise every row with the bean's
                    // tag is deleted.
                    if (bean.id > 0L) {
                        CacheDao.delete(builder.append(" _id == ? ").toString(), arrayOf(bean.id.toString()))
                    } else {
                        CacheDao.delete(builder.append(" tag == ? ").toString(), arrayOf(bean.tag))
                    }
                }
                return
            }
        }
    }
}
