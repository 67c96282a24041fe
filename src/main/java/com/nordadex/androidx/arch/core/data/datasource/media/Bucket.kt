/*
 * Holds one media folder with its name, thumbnail, modification time and item count, identified by
 * its folder id.
 */
package com.nordadex.androidx.arch.core.data.datasource.media

import android.net.Uri

/**
 * 媒体文件夹
 */
data class Bucket(
    // 文件夹id
    val id: Long,
    // 文件夹名
    val displayName: String?,
    // 缩略图路径
    val thumbnailPath: String,
    // 缩略图uri
    val thumbnailUri: Uri,
    // 改变时间
    val dateModified: Long,
    // 文件夹内图片数
    val size: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bucket) return false

        // Equality looks at id alone, so two folders with the same id are equal even if their
        // names or counts differ.
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
