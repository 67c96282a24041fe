/*
 * Asks a refresh endpoint for a new URL after a 403 on playUrl, and returns playUrl with only its
 * path and query swapped. The request is a signed GET built from app and device fields, sent
 * synchronously through the OkHttpClient shared in HttpClientHolder. Each accepted rewrite is
 * recorded in fileNameMap as an old-to-new path-and-query pair. Bit 0x4 of ScaleUtils.baseTime,
 * set by the dispatch config callback, turns the feature off.
 */
package com.renvozo.lib.videocache3.dispatch

import app.media.ScaleUtils
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.renvozo.lib.videocache3.http.HttpClientHolder
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.videoCacheConfig
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.ResponseCloser
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import com.renvozo.lib.videocache3.util.UrlUtils
import com.renvozo.secret.SigEntity
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * url 请求接口获取新的url
 */
internal object ForbiddenUrlRefresher {

    /**
     * <oldPathAndQuery,newPathAndQuery>
     */
    val fileNameMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * 403刷新逻辑实现
     */
    @JvmStatic
    fun refreshForbiddenUrl(fileNameGenerator: UrlKeyProvider, playUrl: String): String? {
        //判断是否开启403校验
        if (ScaleUtils.baseTime and 0x4L != 0L) {
            // Reached when bit 0x4 is set, e.g. baseTime 5 (binary 101); null tells the caller no
            // refresh happened.
            if (VideoCacheLogger.isEnabled()) VideoCacheLogger.logDebug("refresh403Url is diable")
            return null
        }
        // The statistic for this URL's cache key is marked 403 before any other check, so the mark
        // stays even when no config exists or the request fails.
        val statistic = StatisticManager.getStatistic(fileNameGenerator.computeKey(playUrl))
        if (statistic != null) {
            statistic.statusCode = 403
        }

        val realPlayUrl = playUrl
        var result: String? = null
        val config = CacheRegistry.videoCacheConfig
        // Without a registered cache config there is no context to build the request from, so the
        // method ends up returning null.
        if (config == null) {
            if (VideoCacheLogger.isEnabled()) {
                VideoCacheLogger.logDebugWithTag("VideoCacheApi", "refreshPlayUrl but context is null")
            }
        } else {
            val context = config.context
            // 首次使用时创建公共的 OkHttpClient
            if (HttpClientHolder.client == null) {
                // The client uses HTTP/1.1 only and the holder's timeouts in milliseconds;
                // clientCreated only gates the first-creation log line.
                synchronized(HttpClientHolder::class) {
                    val connectTimeout = HttpClientHolder.connectTimeout
                    HttpClientHolder.client = OkHttpClient.Builder()
                        .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(HttpClientHolder.readTimeout, TimeUnit.MILLISECONDS)
                        .protocols(arrayListOf(Protocol.HTTP_1_1))
                        .build()
                    if (!HttpClientHolder.clientCreated) {
                        VideoCacheLogger.logDebug("first create Common OKHttpClient with Timeout: $connectTimeout ")
                    }
                    HttpClientHolder.clientCreated = true
                }
            }
            val httpClient = HttpClientHolder.client!!
            val url = "https://api.example".plus("/resource/refresh_cdn_url")

            val params: MutableMap<String, String> = HashMap()
            params["url"] = realPlayUrl
            params["app"] = context.packageName
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            params["app_version"] = version
            params["os_version"] = Build.VERSION.SDK_INT.toString()
            params["model"] = Build.MODEL

            // Values are snapshotted before sig, sigVersion and sigTime are added, so the
            // signature covers only the five app and device fields.
            val paramValue: Array<String> = params.values.toTypedArray<String>()
            val host = Uri.parse(url).host
            if (host != null) {
                val requestUrl: String
                if (!TextUtils.isEmpty(host)) {
                    // Strips the scheme, host and leading slash, so the endpoint here signs
                    // "resource/refresh_cdn_url". With no slash after the host, indexOf gives -1,
                    // urlPath becomes 0 and the whole URL is signed.
                    val hostEndIndex = url.indexOf(host, startIndex = 0) + host.length
                    val urlPath = url.indexOf("/", startIndex = hostEndIndex) + 1
                    if (urlPath <= url.length) {
                        requestUrl = url.substring(urlPath)
                    } else {
                        requestUrl = url
                    }
                } else {
                    requestUrl = url
                }
                val ret = SigEntity.generatorSig(requestUrl, paramValue, "YOUR_SIG_APP_ID", context.applicationContext)
                params["sig"] = ret.sig
                params["sigVersion"] = ret.sigVersion
                params["sigTime"] = ret.sigTime
            }
            val httpUrl = url.toHttpUrl().newBuilder().apply {
                params.forEach { entry ->
                    val key = entry.key
                    addQueryParameter(key, entry.value)
                }
            }.build()

            val request = Request.Builder().url(httpUrl).build()

            // Blocks the caller for up to the client timeouts; an I/O failure throws out of this
            // method, and finally closes any response obtained.
            val response = httpClient.newCall(request).execute()
            try {
                val str = response.body?.string()
                if (VideoCacheLogger.isEnabled()) {
                    VideoCacheLogger.logDebugWithTag("VideoCacheApi", "refreshPlayUrl request result: code = " + response.code + ", text = " + str)
                }
                // Only a 200 with a body is parsed; a missing url key gives null.
                if (response.code == 200 && str != null) {
                    val json = JSONObject(str)
                    result = json.optString("url", null)
                }
            } finally {
                ResponseCloser.closeQuietly(response)
            }
        }

        if (VideoCacheLogger.isEnabled()) VideoCacheLogger.logDebug("refresh403Url url = $playUrl, result $result")
        if (result == null) return null
        // The new URL is accepted only when its path matches, and the scheme and host of playUrl
        // are kept. For example, /v/a.mp4?t=1 refreshed to /v/a.mp4?t=2 stores that pair and
        // returns playUrl with the query replaced.
        return if (UrlUtils.extractPath(playUrl) == UrlUtils.extractPath(result)) {
            val oldPathQ = UrlUtils.getPathAndQuery(playUrl)
            val newPathQ = UrlUtils.getPathAndQuery(result)
            fileNameMap[oldPathQ] = newPathQ
            playUrl.replace(oldPathQ, newPathQ)
        } else {
            if (VideoCacheLogger.isEnabled()) VideoCacheLogger.logDebug("refresh403Url fileName changed")
            null
        }
    }
}
