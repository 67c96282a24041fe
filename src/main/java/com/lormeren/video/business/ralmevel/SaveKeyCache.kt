package com.lormeren.video.business.ralmevel

import com.lormeren.video.analytics.MediaUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 保存状态管理，负责缓存已处理的输出文件路径。
 */
object SaveKeyCache {
    private val cache = ConcurrentHashMap<SaveKey, String>()

    /**
     * 获取有效的缓存输出文件路径。
     */
    fun getValidCachedPath(key: SaveKey): String? {
        // Equal SaveKey fields give the same entry, because data class equality compares every
        // field.
        val cachedPath = cache[key] ?: return null
        // An entry whose file no longer exists is removed on read, so a stale path is never
        // returned.
        return if (MediaUtils.fileExists(cachedPath)) {
            cachedPath
        } else {
            cache.remove(key)
            null
        }
    }

    /**
     * Records the saved output for this key; a later lookup returns it while the file exists.
     */
    fun put(key: SaveKey, outputPath: String) {
        cache[key] = outputPath
    }

    /**
     * 保存缓存键，对应裁剪后的源视频。
     * 美颜参数以 beautyFingerprint 记录。
     */
    data class SaveKey(
        val sourcePath: String,
        val startMs: Long,
        val endMs: Long,
        val outputWidth: Int,
        val outputHeight: Int,
        val outputFrameRate: Int,
        val outputBitrate: Int,
        val beautyFingerprint: String,
    )
}
