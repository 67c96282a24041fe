/*
 * Models image and video files through one interface for the fields both kinds share, with each
 * kind adding its folder, dates and size, and videos adding duration and orientation. Both kinds
 * base equality and hashing on id alone. Each kind has a factory that builds an item from a path
 * and a few measurements, setting the folder and date fields to zero and the folder name to an
 * empty string.
 */
package com.nordadex.androidx.arch.core.data.datasource.media

import android.net.Uri

interface MediaItem {
    /**
     * 文件id
     */
    val id: Long

    /**
     * 文件uri
     */
    val uri: Uri

    /**
     * 文件路径
     */
    val path: String

    /**
     * 宽度
     */
    val width: Int

    /**
     * 高度
     */
    val height: Int

    /**
     * 修改时间
     */
    val dateModified: Long

    /**
     * 视频
     */
    data class VideoItem(
        override val id: Long,
        val bucketId: Long,
        val bucketDisplayName: String?,
        override val path: String,
        override val uri: Uri,
        val dateAdded: Long,
        override val dateModified: Long,
        val dateTaken: Long,
        val size: Long,
        override val width: Int,
        override val height: Int,
        val duration: Long,
        val orientation: Int,
    ) : MediaItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoItem) return false

            // Only the id is compared, so two VideoItem values with the same id but different
            // paths or sizes are equal, while an ImageItem with that id never is.
            return id == other.id
        }

        override fun hashCode(): Int {
            // Hashes the id alone to match equals, so sets and map keys merge items that share an
            // id.
            return id.hashCode()
        }

        override fun toString(): String {
            // Replaces the data class default so the printout starts with the label Video.
            return "Video(id=$id, bucketId=$bucketId, bucketDisplayName=$bucketDisplayName, path=$path, uri=$uri, dateAdded=$dateAdded, dateModified=$dateModified, dateTaken=$dateTaken, size=$size, width=$width, height=$height, duration=$duration, orientation=$orientation)"
        }

        object VideoItemFactory {
            fun create(
                id: Long = 0,
                path: String,
                uri: Uri = Uri.parse(""),
                size: Long = 0,
                width: Int = 0,
                height: Int = 0,
                duration: Long = 0,
                orientation: Int = 0,
            ): VideoItem {
                // Arguments follow constructor order, so bucketId, dateAdded, dateModified and
                // dateTaken become 0 and bucketDisplayName an empty string, leaving items made
                // here with no folder or date information.
                return VideoItem(
                    id,
                    0,
                    "",
                    path,
                    uri,
                    0,
                    0,
                    0,
                    size,
                    width,
                    height,
                    duration,
                    orientation,
                )
            }
        }
    }

    /**
     * 图片
     */
    data class ImageItem(
        override val id: Long,
        val bucketId: Long,
        val bucketDisplayName: String?,
        override val path: String,
        override val uri: Uri,
        val dateAdded: Long,
        override val dateModified: Long,
        val dateTaken: Long,
        val size: Long,
        override val width: Int,
        override val height: Int,
    ) : MediaItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageItem) return false

            // Uses the same id-only rule as VideoItem, and an ImageItem never equals a VideoItem
            // even when their ids match.
            return id == other.id
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "Image(id=$id, bucketId=$bucketId, bucketDisplayName=$bucketDisplayName, path=$path, uri=$uri, dateAdded=$dateAdded, dateModified=$dateModified, dateTaken=$dateTaken, size=$size, width=$width, height=$height)"
        }

        object ImageItemFactory {
            fun create(
                id: Long = 0,
                path: String,
                uri: Uri = Uri.parse(""),
                size: Long = 0,
                width: Int = 0,
                height: Int = 0,
            ): ImageItem {
                // In order, the first 0 and the empty string fill bucketId and bucketDisplayName,
                // and the three zeros after uri fill dateAdded, dateModified and dateTaken.
                return ImageItem(id, 0, "", path, uri, 0, 0, 0, size, width, height)
            }
        }
    }
}
