/*
 * Turns remote http(s) video URLs into local caching-proxy URLs, returning the source URL for
 * loopback hosts, other schemes, parse errors, blank results or any exception. One cache config, a
 * 512 MiB directory under the app cache, is built lazily with double-checked locking and shared by
 * every request.
 */
package video

import app.media.ScaleUtils

import android.content.Context
import android.net.Uri

import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.of
import com.renvozo.lib.videocache3.main.Request

import java.io.File

import kotlin.jvm.internal.Ref

import video.cache.config.VideoCacheConfig

/**
 * 代理地址解析
 */
object ProxyUrlResolver {
    /**
     * Volatile so a thread that skips the lock still sees a fully built config.
     */
    @Volatile
    private var proxy: VideoCacheConfig? = null

    fun getProxy(context: Context): VideoCacheConfig =
        proxy ?: synchronized(this) {
            proxy ?: VideoCacheConfig(VideoCacheConfig.Builder(context.applicationContext).apply {
                cacheDir = File(context.cacheDir, "fast_video_cache")
                // 512 * 1024 * 1024 = 536870912 bytes.
                maxBytes = 512 * 1024 * 1024L
            }).also { proxy = it }
        }

    /**
     * 返回可用于播放的 url：
     *  - 对 http(s) 视频给本地代理地址
     *  - 其余情况直接返回原 url（本机地址、本地文件、空白串、代理失败等）
     */
    fun proxyUrl(context: Context, sourceUrl: String): String {
        // "https" also passes the prefix test; a URI that fails to parse counts as not proxyable.
        val isPlainHttp = sourceUrl.startsWith("http") && runCatching {
            val host = Uri.parse(sourceUrl).host
            host != null && host !in setOf("127.0.0.1", "localhost", "[::1]")
        }.getOrDefault(false)
        if (!isPlainHttp) {
            return sourceUrl
        }
        // Sets the lowest bit of ScaleUtils.flags before any proxying is attempted.
        ScaleUtils.flags = ScaleUtils.flags or 1L
        // The callback writes into this ref, and it is read right after requestProxyUrl returns,
        // so only a URL delivered during that call is used.
        val resultRef = Ref.ObjectRef<String?>()
        return runCatching {
            val request = Request(Request.Builder(sourceUrl))
            CacheRegistry.of(getProxy(context)).requestProxyUrl(request, UrlCallback(resultRef))
            resultRef.element?.takeIf { it.isNotBlank() } ?: sourceUrl
        }.getOrElse { sourceUrl }
    }
}
