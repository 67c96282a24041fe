/*
 * Models album media as a sealed interface with a video and an image class, each fixing its media
 * type and defining value equality, hashing and text over its own fields. Items of different
 * classes are never equal, even with the same id and uri.
 */
package com.lormeren.video.business.album

import android.net.Uri
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

sealed interface AlbumMediaItem {
    val id: Long

    val type: MediaType

    val uri: Uri

    class VideoMediaItem(
        override val id: Long,
        override val uri: Uri,
        val duration: Long,
        val width: Int,
        val height: Int,
    ) : AlbumMediaItem {
        override val type = MediaType.VIDEO

        /**
         * Builds a video without known dimensions by setting width and height to 0, so it is
         * unequal to the same video built with real dimensions.
         */
        constructor(uri: Uri, id: Long, duration: Long) : this(id, uri, duration, 0, 0)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoMediaItem) return false
            if (id != other.id) return false
            if (uri != other.uri) return false
            if (duration != other.duration) return false
            if (width != other.width) return false
            return height == other.height
        }

        /**
         * Combines the fields in the same order as equals with multiplier 31, so equal items hash
         * alike.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = result * 31 + uri.hashCode()
            result = result * 31 + duration.hashCode()
            result = result * 31 + width.hashCode()
            return result * 31 + height.hashCode()
        }

        override fun toString(): String =
            "VideoItem(id=$id, uri=$uri, duration=$duration, width=$width, height=$height)"
    }

    class ImageMediaItem(
        override val uri: Uri,
        override val id: Long
    ) : AlbumMediaItem {
        override val type = MediaType.IMAGE

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageMediaItem) return false
            if (id != other.id) return false
            return uri == other.uri
        }

        override fun hashCode(): Int = id.hashCode() * 31 + uri.hashCode()

        override fun toString(): String = "ImageItem(id=$id, uri=$uri)"
    }
}
