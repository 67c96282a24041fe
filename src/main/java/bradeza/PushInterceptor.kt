/*
 * Adds app, device, locale and account parameters to outgoing requests before they are sent. Fixed
 * values are built once by createHeaders and cached in headers. Each request copies them and adds
 * values that can change, such as last bind time, language, country, gnum and uid. GET requests
 * get them as query parameters and POST form bodies get them as extra fields, while other methods
 * pass through unchanged. findRequestParam reads a parameter back from the request behind a
 * response.
 */
package bradeza

import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import java.util.Locale
import java.util.UUID
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class PushInterceptor : Interceptor {
    /**
     * Cached fixed parameters, built on the first intercepted request and reused afterwards, so
     * later changes to stored values are not picked up.
     */
    var headers: HashMap<String, String?>? = null
    /**
     * Serialized parameter map last written to the log, used to skip logging an identical map.
     */
    var lastBody: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        if (headers == null) {
            headers = createHeaders()
        }
        // Copying keeps per-request keys out of the cached map.
        val map = HashMap(headers!!)

        val context = PushStorage.appContext
        val bindTime = PushConfigStore.getLong2(context, "key_bind_token_last_time")
        // Zero means no bind time is stored, so last_bind is omitted.
        if (bindTime != 0L) {
            map["last_bind"] = bindTime.toString()
        }

        var lang = PushConfigStore.getString2(context, "MTPushInnerConfig", "key_app_lang")
        // Falls back to the default locale string, for example en_US.
        if (TextUtils.isEmpty(lang)) {
            val locale = context.getResources().getConfiguration().locale
            lang = Locale.getDefault().toString()
        }
        map["lang"] = lang

        var country = PushConfigStore.getString2(context, "MTPushInnerConfig", "key_country")
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().country
        }
        map["country"] = country

        val gnum = PushManager.getGid()
        if (!TextUtils.isEmpty(gnum)) {
            map["gnum"] = gnum
        }

        val uid = PushManager.getUid()
        if (uid != 0L) {
            map["uid"] = uid.toString()
        }

        // Logs only when the map differs from the last logged one. The path is cut to its last
        // segment, so /a/b/token logs as token, while /a/b/ keeps the whole path because nothing
        // follows the final slash.
        var logPath = request.url.encodedPath
        val formMapString = map.toString()
        if (!TextUtils.isEmpty(formMapString)) {
            if (formMapString != lastBody) {
                lastBody = formMapString
                val lastSlash = logPath.lastIndexOf("/")
                if (lastSlash >= 0 && (lastSlash + 1) < logPath.length) {
                    logPath = logPath.substring(lastSlash + 1)
                }
                PushSender.getLogger().log("$logPath -> $lastBody")
            }
        }

        val keys = map.keys

        val method = request.method
        // For GET, each key is appended as an already-encoded query parameter after any existing
        // ones.
        if ("GET" == method) {
            val oldUrl = request.url
            val builder = oldUrl.newBuilder()
            for (key in keys) {
                val value = map[key]
                builder.addEncodedQueryParameter(key, value)
            }
            requestBuilder.url(builder.build())
        } else {
            if ("POST" == method) {
                val formBodyBuilder = FormBody.Builder()
                // POST bodies are expected to be a FormBody. Existing fields are copied first,
                // then the added keys follow, with null values sent as empty strings.
                val body = request.body as FormBody
                for (i in 0 until body.size) {
                    formBodyBuilder.add(body.name(i), body.value(i))
                }

                for (key in keys) {
                    val value = map[key]
                    formBodyBuilder.add(key, value.orEmpty())
                }
                requestBuilder.post(formBodyBuilder.build())
            }
        }

        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }

    private fun createHeaders(): HashMap<String, String?> {
        val map = HashMap<String, String?>()
        val context = PushStorage.appContext
        val appId = PushSender.getAppId(context)
        map["app_id"] = appId

        // The device id is generated once as a random UUID and persisted, so stamp stays the same
        // on later runs.
        var device = PushConfigStore.getString2(context, "MTPushInnerConfig", "key_device_id")
        if (TextUtils.isEmpty(device)) {
            device = UUID.randomUUID().toString()
            PushConfigStore.putString(context, "MTPushInnerConfig", "key_device_id", device)
        }
        map["stamp"] = device
        map["sdk_version"] = "3.0.0"

        val channel = PushConfigStore.getString2(context, "MTPushInnerConfig", "key_flavor")
        map["source"] = channel
        map["manufacturer"] = Build.MANUFACTURER
        map["device_model"] = Build.MODEL
        map["os_version"] = Build.VERSION.SDK_INT.toString()
        map["os_type"] = "2"

        // Version comes from a shared cache. When the cache is empty, it is filled by reflection
        // for the one matching app id and from the package versionName otherwise. It is set to
        // unknown, without caching, when appId is empty.
        var version = TokenHelper.cachedVersionName
        if (TextUtils.isEmpty(version)) {
            // For this app id the version is read from the ro.build.version.meios system property
            if ("YOUR_PUSH_APP_ID".equals(appId, true)) {
                try {
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    val method = systemProperties.getMethod("get", String::class.java, String::class.java)
                    version = method.invoke(null, "ro.build.version.meios", "") as String
                } catch (e: Exception) {
                    // A failed reflective lookup yields an empty version, which is still cached.
                    version = ""
                }
                TokenHelper.cachedVersionName = version
            } else {
                if (!TextUtils.isEmpty(appId)) {
                    var info: PackageInfo? = null
                    try {
                        info = context.packageManager.getPackageInfo(context.packageName, 0)
                    } catch (e: Exception) {
                        val logger = PushSender.getLogger()
                        logger.logError(logger.tag, e)
                    }
                    if (info != null) {
                        version = info.versionName
                    } else {
                        version = ""
                    }
                    TokenHelper.cachedVersionName = version
                } else {
                    version = "unknown"
                }
            }
        }
        map["version"] = version

        var verCode: PackageInfo? = null
        try {
            verCode = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            val logger = PushSender.getLogger()
            logger.logError(logger.tag, e)
        }
        // -1 marks that package info could not be read.
        val code = if (verCode != null) verCode.versionCode else -1
        map["version_code"] = code.toString()
        return map
    }

    companion object {

        /**
         * Returns the first value whose name equals key in the response's originating request. It
         * returns null for an empty key, for no match, or for a method other than GET or POST.
         */
        fun findRequestParam(key: String?, response: Response): String? {
            var value: String? = null
            if (!TextUtils.isEmpty(key)) {
                val method = response.request.method
                if ("GET" == method) {
                    val httpUrl = response.request.url
                    val size = httpUrl.querySize
                    for (i in 0 until size) {
                        val name = httpUrl.queryParameterName(i)
                        if (key == name) {
                            value = httpUrl.queryParameterValue(i)
                            break
                        }
                    }
                } else {
                    if ("POST" == method) {
                        val formBody = response.request.body as FormBody
                        val size = formBody.size
                        for (i in 0 until size) {
                            // POST names and values are compared and returned in encoded form,
                            // unlike the decoded GET query names and values.
                            val name = formBody.encodedName(i)
                            if (key == name) {
                                value = formBody.encodedValue(i)
                                break
                            }
                        }
                    }
                }
            }
            return value
        }
    }
}
