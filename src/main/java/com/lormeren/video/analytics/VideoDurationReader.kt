package com.lormeren.video.analytics

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 视频时长读取工具类
 * 根据 Uri 或本地文件路径读取视频时长，单位：毫秒（ms）
 */
object VideoDurationReader {

    /**
     * 根据 Uri 读取视频时长（单位：毫秒）
     * 
     * @param uri 视频 Uri
     * @return 视频时长（毫秒）
     */
    suspend fun readMs(uri: Uri): Long = withContext(Dispatchers.IO) {
        this.readMs(uri)
    }

    /**
     * 根据本地文件路径或 Uri 字符串读取视频时长（单位：毫秒）
     * 
     * @param path 文件路径
     * @return 视频时长（毫秒），路径为空或文件不存在时返回 0
     */
    suspend fun readMs(path: String): Long {
        if (path.isBlank()) {
            return 0L
        }
        // Anything without a content or file scheme is read as a plain path; a missing file yields
        // 0 without a read.
        if (!path.startsWith("content://") && !path.startsWith("file://")) {
            if (!MediaUtils.fileExists(path)) {
                return 0L
            }
            return withContext(Dispatchers.IO) {
                this.readMs(path)
            }
        }
        // Scheme strings go through the Uri overload, which switches to the IO dispatcher itself.
        val uri = Uri.parse(path)
        return readMs(uri)
    }
}
