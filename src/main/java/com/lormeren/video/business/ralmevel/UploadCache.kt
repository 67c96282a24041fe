/*
 * Maps each input path to a fixed .mp4 file in an upload cache folder, under the external cache
 * dir or else the internal one.
 */
package com.lormeren.video.business.ralmevel

import appcontext.AppContextHolder
import java.io.File
import java.security.MessageDigest

/**
 * 上传缓存管理，负责本地缓存文件路径。
 */
class UploadCache {

    data class EvictResult(
        val evictedCount: Int
    )
    
    internal val cacheDir = File(
        AppContextHolder.getContext().externalCacheDir ?: AppContextHolder.getContext().cacheDir,
        "ralmevel_upload_cache"
    )

    /**
     * 基于输入路径计算缓存文件路径。
     */
    fun cacheFileFor(inputPath: String): File {
        if (!cacheDir.exists()) cacheDir.mkdirs()
        /**
         * Named by the path's MD5 in lowercase hex, so one path always gets one file.
         */
        val key = MessageDigest.getInstance("MD5")
            .digest(inputPath.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return File(cacheDir, "$key.mp4")
    }

}
