/*
 * Holds one row of video_cache_info: a video's id, its content length, an optional MIME type and
 * its cache file name, which defaults to empty.
 */
package com.renvozo.lib.videocache3.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "video_cache_info")
data class VideoInfoEntity(
    @PrimaryKey
    val id: String,
    @ColumnInfo(name = "content_length")
    var length: Long,
    var mime: String?,
    @ColumnInfo(name = "cache_file_name")
    var cacheFileName: String = "")
