/*
 * Turns a Builder into a cache configuration. The backLogs, stats and enabled values are copied at
 * construction. cacheDir reads the builder again on every access. The evictor is chosen once: a
 * CacheEvictor limited to maxBytes when that is set, otherwise IntBits.
 */
package video.cache.config

import android.content.Context
import android.os.Environment
import app.bytes.IntBits
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import java.io.File
import video.cache.CacheEvictor
import video.cache.FileListener

/**
 * 缓存相关配置
 */
class VideoCacheConfig(val builder: Builder) {
    val context: Context = builder.context
    /**
     * 得到缓存的目录
     *
     * @return 缓存的目录
     */
    val cacheDir: File
        get() {
            // Read on every access, so setting cacheDir on the builder later still takes effect
            // here.
            val dir: File? = builder.cacheDir
            if (null == dir) {
                val externalCacheDir: File? = context.externalCacheDir
                // Falls back to Android/data/<package>/cache under external storage when the app
                // has no external cache dir.
                val externalCache: File = externalCacheDir
                    ?: File(
                        Environment.getExternalStorageDirectory(),
                        String.format("/Android/data/%s/cache", context.packageName)
                    )
                val result = File(externalCache, "mt_video_cache")
                if (!result.exists()) {
                    result.mkdir()
                }
                return result
            } else {
                return dir
            }
        }

    val backLogs: Int = builder.backLogs
    val stats: UrlKeyProvider = builder.stats
    val enabled: Boolean = builder.enabled
    /**
     * 缓存时清理机制，未配置最大空间时使用 [IntBits]
     */
    val evictor: FileListener

    init {
        // Read only once, so changing maxBytes on the builder afterwards does not replace the
        // evictor.
        val maxBytes: Long? = builder.maxBytes
        this.evictor = if (maxBytes != null) CacheEvictor(maxBytes) else IntBits()
    }

    /**
     * 创建者。
     */
    class Builder
    /**
     * 构造方法
     *
     * @param context 上下文
     */(val context: Context) {
        // Null selects the default directory computed by cacheDir.
        var cacheDir: File? = null
        /**
         * 缓存最大空间
         */
        var maxBytes: Long? = null
        /**
         * 从 ServerConfig 读取，默认为 8
         */
        val backLogs: Int =  context.getSharedPreferences("ServerConfig", 0)
            .getInt("BackLogs", 8)
        // Each Builder gets its own UrlKeyProvider, which the config then shares.
        val stats: UrlKeyProvider =  UrlKeyProvider()
        /**
         * 是否开启
         */
        var enabled: Boolean = true

    }
}
