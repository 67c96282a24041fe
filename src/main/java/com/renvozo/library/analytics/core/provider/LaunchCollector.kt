/*
 * Records app start and app end events and sends launch reports over the network. The companion
 * object holds state shared by the whole process. scheduleReport waits, then sendLaunchReport runs
 * on a background thread, but only while TeemoContext is missing or not initialized. reportLaunch
 * passes the C_GID privacy and NETWORK switch checks before running sendSessionInfo. Both report
 * paths build a JSON payload, pick an endpoint index and call postPayload, which XORs,
 * Base64-encodes and posts the payload. The instance methods build app_start and app_end events
 * for EventStoreManager and share lastLaunchStart, so app_end can compute a duration.
 */
package com.renvozo.library.analytics.core.provider

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import com.renvozo.aa.ac.Vt
import com.lormeren.video.R
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.content.Constants
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.crypto.cipher.AesCipher
import com.renvozo.library.analytics.base.db.DefaultPermissionJsonFactory
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.HexUtil
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.JsonUtil
import com.renvozo.library.analytics.base.utils.StringUtil
import com.renvozo.library.analytics.base.utils.SystemUtils
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.analytics.sdk.collection.TEventInfoBuilderWrapper
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.db.EventStoreManager
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import com.bradalin.setup.TeemoConfigFactory
import com.bradalin.telemetry.DeviceIdentity
import config.UploadConfig
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Random
import org.json.JSONObject

/**
 * The only instance state is lastLaunchStart; all remote reporting lives in the companion object.
 */
class LaunchCollector : EventSink {
    companion object LaunchReporter {
        private const val TAG = "LaunchCollector"

        /**
         * Read through isUploadEnabled in sendLaunchReport, where it picks endpoint 0, the
         * directory name and the overseas keys and client.
         */
        private var uploadEnabled: Boolean = false
        /**
         * Null means not yet resolved; resolveVtEnabled fills it once with the result of
         * Vt.checkTampering.
         */
        private var vtEnabled: Boolean? = null
        /**
         * Set by sendSessionInfo when a non-empty gid came back; until then reportLaunch with
         * checkUpload=true returns at once.
         */
        private var firstLaunch: Boolean = false
        /**
         * When non-null, insertAppStart uses it as dp_channel instead of parsing the intent
         * extras.
         */
        private var dpChannel: String? = null

        /**
         * Indexed by endpoint, used when resolveVtEnabled is true; five entries, so endpoint must
         * stay below 5.
         */
        private val defaultTypeTags = arrayOf("0", "0", "hot", "", "hot")
        /**
         * Same indexing as defaultTypeTags, used when resolveVtEnabled is false or throws.
         */
        private val typeTags = arrayOf("1", "1", "command", "love", "spring")

        fun isUploadEnabled(): Boolean = uploadEnabled

        fun scheduleReport(context: Context) {
            // nextInt(10) yields 0..9, so the delay is 25000 to 34000 ms.
            val delay = (25 + Random().nextInt(10)) * 1000L
            Handler(Looper.getMainLooper()).postDelayed({
                scheduleStartReport(context)
            }, delay)
        }

        /**
         * The first null check skips the lock once a value is set; the Elvis inside the lock makes
         * concurrent callers run checkTampering only once. A false result is cached too, since it
         * is non-null.
         */
        private fun resolveVtEnabled(): Boolean {
            if (vtEnabled == null) {
                synchronized(this) {
                    vtEnabled = vtEnabled ?: Vt.checkTampering()
                }
            }
            return vtEnabled == true
        }

        /**
         * Runs on the main looper after the delay; the report is sent only when the Teemo context
         * is absent or uninitialized, otherwise the method just logs.
         */
        private fun scheduleStartReport(context: Context) {
            val ctx = TeemoContext.instance()
            if (ctx == null || !ctx.isInitialized()) {
                TeemoLog.d(TAG, "")
                ThreadUtils.runOnAsyncBackgroundThread { sendLaunchReport(context) }
            } else {
                TeemoLog.d(TAG, "not n r")
            }
        }

        /**
         * The overseas flag selects endpoint 0 plus the overseas key and client in postPayload;
         * any other value picks a random endpoint from 1 upward.
         */
        fun reportLaunch(context: Context, overseas: Boolean, checkUpload: Boolean = false) {
            if (checkUpload && !firstLaunch) return
            val ctx = TeemoContext.instance()
            if (ctx == null) {
                TeemoLog.d(TAG, "$ctx")
            } else if (!ctx.isPrivacyControlOn(PrivacyControl.C_GID)) {
                TeemoLog.d(TAG, "i gid not open ,$ctx")
            } else if (!ctx.isSwitchOn(Switcher.NETWORK)) {
                TeemoLog.d(TAG, "i gid not open ,$ctx")
            } else {
                TeemoLog.d(TAG, "")
                ThreadUtils.runOnAsyncBackgroundThread { sendSessionInfo(overseas, context) }
            }
        }

        /**
         * Takes effect on the next insertAppStart call.
         */
        fun updateChannel(channel: String?) {
            dpChannel = channel
        }

        private fun sendLaunchReport(context: Context) {
            // A failure to create the config is logged and ends the report without sending
            // anything.
            val uploadConfig: UploadConfig? = runCatching { TeemoConfigFactory().create() }
                .onFailure { TeemoLog.e(TAG, "$it") }
                .getOrNull()
            uploadConfig ?: return
            val urls = uploadConfig.launchUrls
            // Index 0 when enabled, otherwise 1..size-1; with five URLs, nextInt(4)+1 gives 1 to
            // 4. At least two URLs are needed, because nextInt(0) throws.
            val endpoint = if (isUploadEnabled()) {
                0
            } else {
                Random().nextInt(urls.size - 1) + 1
            }
            val payload = DefaultPermissionJsonFactory.create().apply {
                put("", Teemo.getGid())
            }
            // android_id is added only when the process init time is later than sPreInitRealtime.
            if (TeemoContext.getProcessInitElapsedRealtime() > TeemoContext.sPreInitRealtime) {
                payload.put("android_id", DeviceUtil.IdentifyUtil.getAndroidId(context, null))
            }
            // The private directory name depends on isUploadEnabled. A missing file is created
            // empty, and failures to create it are only logged.
            val sp = context.getDir(Constants.Lazy.getContextDir(isUploadEnabled()), Context.MODE_PRIVATE)
            val file = File(sp, android.support.v4.media.d_2.a(Constants.uData.fileKey, "", StringBuilder()))
            if (!file.exists()) {
                val parent: File = file.parentFile
                if (!parent.exists() && !parent.mkdirs()) {
                    BaseLog.e("", "${parent.absolutePath}")
                }
                try {
                    val success = file.createNewFile()
                    if (!success) {
                        BaseLog.e("", "Failed createNewFile:" + file.absolutePath)
                    }
                } catch (e: IOException) {
                    BaseLog.e("", "Failed createNewFile io error:%s %s", file.absolutePath, e.message)
                }
            }
            // Decryption key of the local storage file
            val key = StringBuilder(32).run {
                for (i in 0..1) {
                    append("JsonStorage")
                }
                append("JsonStorage".substring(0, "JsonStorage".length - 1))
            }
            // The file holds either plain JSON (text starting with "{") or Base64 of AES-encrypted
            // JSON. Any read, decode, decrypt or parse failure yields an empty JSONObject. A new
            // empty file goes down the decrypt branch, fails to parse and also ends as an empty
            // object.
            val storage = JsonUtil.with(
                runCatching {
                    val reader = InputStreamReader(FileInputStream(file), StandardCharsets.UTF_8)
                    val text = try {
                        reader.readText()
                    } finally {
                        // Closed in finally, so the reader is released even when readText throws.
                        IoUtil.close(reader)
                    }
                    if (text.startsWith("{")) {
                        JSONObject(text)
                    } else {
                        // A null decrypt result becomes an empty string, which JSONObject rejects;
                        // the outer runCatching catches that.
                        val decrypted = AesCipher.decrypt(key.toString(), Base64.decode(text, 0)) ?: ByteArray(0)
                        JSONObject(String(decrypted, StandardCharsets.UTF_8))
                    }
                }.getOrElse { JSONObject() }
            )
            val gUuid = storage.getString("D_G_UUID", "")
            // The stored D_G_UUID is sent when non-empty, otherwise the helper's result.
            payload.put("g_uuid", gUuid.takeIf { !it.isNullOrEmpty() } ?: androidx.sqlite.db.framework.d_2.a("toString(...)"))
            payload.put("pkg_name", context.packageName)
            // For endpoint 2 the tag is "hot" when resolveVtEnabled is true and "command"
            // otherwise, giving the suffix "&type=hot" or "&type=command".
            val tag = runCatching {
                if (resolveVtEnabled()) defaultTypeTags[endpoint] else typeTags[endpoint]
            }.getOrElse { typeTags[endpoint] }
            // isUploadEnabled is passed as the overseas flag, so one flag decides the endpoint,
            // the directory and the keys.
            postPayload(context, isUploadEnabled(), uploadConfig, urls[endpoint], "&type=$tag", payload)
        }

        private fun sendSessionInfo(overseas: Boolean, context: Context) {
            // Uses Constants.uData instead of the factory config that sendLaunchReport builds.
            val uploadConfig: UploadConfig? = runCatching { Constants.uData }
                .onFailure { TeemoLog.e(TAG, "$it") }
                .getOrNull()
            uploadConfig ?: return
            val ctx = TeemoContext.instance()
            if (ctx == null) {
                TeemoLog.e(TAG, "$ctx")
                return
            }
            val urls = uploadConfig.sessionUrls
            // Same index rule as sendLaunchReport, driven by overseas; it also needs at least two
            // session URLs.
            val endpoint = if (overseas) {
                0
            } else {
                Random().nextInt(urls.size - 1) + 1
            }
            val params = DefaultPermissionJsonFactory.create()
            // Blocks for up to 1500 ms waiting for the gid; a non-empty gid enables later
            // reportLaunch calls with checkUpload=true.
            val gid = Teemo.getGidSync(1500L)
            firstLaunch = gid.isNotEmpty()
            params.apply {
                put("app_key", TeemoContext.instance().appKey)
                put("", gid)
                put("g_uuid", Teemo.getGuuid())
                put("app_version", AppUtil.getVersionName(context))
                put("sdk_version", Teemo.getVersionName())
                put("timestamp", System.currentTimeMillis())
            }
            // Nests a params object holding the version and a type of "0" or "1". params.put runs
            // last in the first block, so a failure before it leaves params unset, and the
            // fallback adds type "1" alone.
            runCatching {
                JSONObject().apply {
                    put("version", AppUtil.getVersionName(context))
                    put("type", if (resolveVtEnabled()) "0" else "1")
                    params.put("params", this)
                }
            }.onFailure {
                TeemoLog.d(TAG, "${it::class.java.name}")
                JSONObject().apply {
                    put("type", "1")
                    params.put("params", this)
                }
            }
            // The empty suffix makes the request URL just url?app_key=<key>.
            postPayload(context, overseas, uploadConfig, urls[endpoint], "", params)
        }

        /**
         * Serializes the payload to UTF-8, XORs it with the key that matches the region,
         * Base64-encodes it with flag 0 (DEFAULT, which inserts line breaks) and posts it. The
         * result is only logged and never retried.
         */
        private fun postPayload(context: Context, overseas: Boolean, uploadConfig: UploadConfig, url: String, suffix: String, payload: JsonUtil.JsonIgnoreErrorWrapper) {
            val xorKey = if (overseas) {
                uploadConfig.overseaXorKey
            } else {
                uploadConfig.xorKey
            }
            val appKey = if (overseas) {
                uploadConfig.overseaAppKey
            } else {
                uploadConfig.appKey
            }
            val jsonString = payload.get().toString()
            val encrypted = HexUtil.xorWithKey(jsonString.toByteArray(StandardCharsets.UTF_8), xorKey)
            val encoded = Base64.encode(encrypted, 0)
            val result = NetworkFactory.createClient(overseas).post("$url?app_key=$appKey$suffix", encoded)
            if (result.body != null && result.body.isNotEmpty()) {
                TeemoLog.d(TAG, "$result")
            } else {
                TeemoLog.d(TAG, "$result")
            }
        }
    }

    object CampaignUriParser {
        fun parseCampaignUri(uri: Uri?): String? {
            // Opaque URIs such as mailto: return null, because getQueryParameter throws on
            // non-hierarchical URIs.
            if (uri == null || !uri.isHierarchical) return null
            val sourceType = uri.getQueryParameter("source_type")
            val originAppKey = uri.getQueryParameter("origin_app_key")
            val positionId = uri.getQueryParameter("position_id")
            val creativeId = uri.getQueryParameter("creative_id")
            // origin_app_key, position_id and creative_id are required; a missing source_type
            // becomes "0".
            if (TextUtils.isEmpty(originAppKey) || TextUtils.isEmpty(positionId) || TextUtils.isEmpty(creativeId)) return null
            return joinCampaignKey(
                if (TextUtils.isEmpty(sourceType)) "0" else sourceType,
                originAppKey,
                positionId,
                creativeId
            )
        }

        /**
         * Joins the fields with char code 8 as separator; ("", "k", "p", "c") gives "0", "k", "p",
         * "c" separated by that char. Null fields after the first render as "null" through the
         * string template.
         */
        fun joinCampaignKey(sourceType: String?, originAppKey: String?, positionId: String?, creativeId: String?): String {
            val src = if (sourceType.isNullOrEmpty()) "0" else sourceType
            return "$src${8.toChar()}$originAppKey${8.toChar()}$positionId${8.toChar()}$creativeId"
        }
    }

    /**
     * -1 means not loaded yet; getLastLaunchStart loads it lazily. insertAppEnd reads the field
     * directly, so with no start recorded, time 1000 gives a duration of 1001.
     */
    private var lastLaunchStart: Long = -1L

    override fun insertAppStart(isNormalLaunch: Boolean, isFirstStart: Boolean, time: Long, extras: String?, referrer: String?, launchSource: String?, values: ContentValues?): Long {
        // Thanks to the short-circuit, checkModelChanged and its preference writes run only for
        // normal launches.
        val firstLaunchFlag = isNormalLaunch && checkModelChanged()
        val cachedChannel = dpChannel
        val finalLaunchSource: String
        val finalChannel: String
        // The extras are parsed only when the channel or the launch source is missing; a null or
        // empty extras string gives an empty map.
        if (cachedChannel == null || launchSource == null) {
            val params = if (extras.isNullOrEmpty()) emptyMap<String, String>() else StringUtil.stringToMap(extras)
            TeemoLog.d(TAG, "", extras)
            // An explicit launchSource wins; otherwise it comes from the data URI in the extras.
            finalLaunchSource = launchSource?.also { TeemoLog.d(TAG, "", it) }
                ?: resolveSource(params).also { TeemoLog.d(TAG, "", it) }
            // A cached dpChannel wins; otherwise it comes from the dp_channel parameter of the
            // data URI.
            finalChannel = cachedChannel?.also { TeemoLog.d(TAG, "", it) }
                ?: parseDpChannel(params).also { TeemoLog.d(TAG, "", it) }
        } else {
            TeemoLog.d(TAG, "", launchSource)
            TeemoLog.d(TAG, "", cachedChannel)
            finalLaunchSource = launchSource
            finalChannel = cachedChannel
        }
        val deviceId = DeviceIdentity.get(TeemoContext.instance().context)
        val builder = TEventInfoBuilderWrapper().setEventId("app_start")
            .setTime(time)
            .setEventType(1)
            .setEventSource(1)
            .addParams(values)
            .addParams("first_start", if (isFirstStart) "1" else "0")
            .addParams("first_launch", if (firstLaunchFlag) "1" else "0")
            .addParams("launch_type", if (isNormalLaunch) "0" else "1")
            .addParams("last_upload_time", getLastLaunchStart().toString())
            .addParams("\$launch_source", finalLaunchSource)
            .addParams("", radioStatus)
            .addParams("finger_print", Build.FINGERPRINT)
            .addParams("", deviceId)
            .addParams("referrer", referrer)
            .apply {
                if (finalChannel.isNotEmpty()) {
                    addParams("dp_channel", finalChannel)
                }
            }
        val info = builder.build()
        // Saved after build so the event keeps the earlier value; insert is then called with true
        // as its third argument.
        saveLaunchTime(time)
        return EventStoreManager.insert(TeemoContext.instance().context, info, true)
    }

    /**
     * Returns the campaign key from a parseable data URI; every other path returns an empty
     * string.
     */
    private fun resolveSource(params: Map<String, String>): String {
        if (params.isEmpty()) return ""
        val data = params["data"]
        if (!TextUtils.isEmpty(data)) {
            CampaignUriParser.parseCampaignUri(Uri.parse(data))?.takeIf { it.isNotEmpty() }?.let { return it }
        }
        val action = params["action"]
        if (!TextUtils.isEmpty(action)) {
            val categories = params["categories"]
            if (("android.intent.action.MAIN" != action || categories == null
                    || !categories.contains("android.intent.category.LAUNCHER"))
                && "android.intent.action.MAIN" != action
            ) {
                return ""
            }
        }
        return ""
    }

    /**
     * A null or empty map, a missing or empty data value or an opaque URI all yield "". Exceptions
     * are logged and also mapped to "".
     */
    private fun parseDpChannel(params: Map<String, String>?): String {
        if (params.isNullOrEmpty()) return ""
        return runCatching {
            val data = params["data"] ?: return@runCatching ""
            if (data.isEmpty()) return@runCatching ""
            val uri = Uri.parse(data)
            if (uri.isHierarchical) uri.getQueryParameter("dp_channel").orEmpty() else ""
        }.onFailure {
            TeemoLog.d("LaunchCollector", "$it")
        }.getOrDefault("")
    }

    /**
     * The duration is measured against the in-memory lastLaunchStart without loading it from
     * storage. Returns -1 when there is no context to store the event.
     */
    override fun insertAppEnd(forced: Boolean, time: Long, source: String?, values: ContentValues?): Long {
        val duration = time - lastLaunchStart
        val info = TEventInfoBuilderWrapper().setEventId("app_end")
            .setDuration(duration)
            .setTime(time)
            .setEventType(1)
            .setEventSource(1)
            .addParams(values)
            .addParams("end_type", "0")
            .build()
        return TeemoContext.instance()?.context?.let { EventStoreManager.insert(it, info) } ?: -1L
    }

    /**
     * "0" when the radio version is supported; otherwise "-1" if the analytics_dtt resource is
     * true and "1" if not. Any exception gives "-1".
     */
    private val radioStatus: String
        get() = runCatching {
            if (SystemUtils.unSupportedRadioVersion()) {
                val isTablet = TeemoContext.instance().context.resources.getBoolean(R.bool.analytics_dtt)
                if (isTablet) "-1" else "1"
            } else {
                "0"
            }
        }.onFailure {
            TeemoLog.e("LaunchCollector", "$it")
        }.getOrDefault("-1")

    /**
     * Updates both the memory cache and persistent storage, so a later process can recover the
     * value.
     */
    private fun saveLaunchTime(time: Long) {
        lastLaunchStart = time
        TeemoContext.instance().storageManager.put(Persistence.LAST_TIME_LAUNCH_STARTED, time)
    }

    /**
     * A stored 0 falls back to the LastLaunchStartTime preference. If that is also 0, the field
     * caches 0, which is not -1, so storage is not read again.
     */
    private fun getLastLaunchStart(): Long {
        if (lastLaunchStart == -1L) {
            lastLaunchStart = (TeemoContext.instance().storageManager[Persistence.LAST_TIME_LAUNCH_STARTED] as Number).toLong()
            if (lastLaunchStart == 0L) {
                lastLaunchStart = TeemoContext.instance().storageManager.privatizedPrefs.getLong("LastLaunchStartTime", 0L)
            }
        }
        return lastLaunchStart
    }

    /**
     * With no cached model, it stores Build.MODEL and returns the ApkFirstLaunch preference, which
     * defaults to true, so a fresh install reports true. Later, the same model returns false and a
     * different model is stored and returns true.
     */
    private fun checkModelChanged(): Boolean {
        val prefs = TeemoContext.instance().storageManager.privatizedPrefs
        val cache = prefs.getString("", "")
        if (cache.isNullOrEmpty()) {
            prefs.edit().putString("", Build.MODEL).apply()
            return prefs.getBoolean("ApkFirstLaunch", true)
        }
        return if (TextUtils.equals(cache, Build.MODEL)) {
            false
        } else {
            prefs.edit().putString("", Build.MODEL).apply()
            true
        }
    }
}
