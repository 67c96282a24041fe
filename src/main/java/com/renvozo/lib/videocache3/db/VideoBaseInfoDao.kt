package com.renvozo.lib.videocache3.db

/**
 * Rows of video_cache_info, by id (the video's cache key).
 */
interface VideoBaseInfoDao {
    fun insert(info: VideoInfoEntity)

    fun update(info: VideoInfoEntity)

    fun deleteAll()

    fun deleteOne(id: String?)

    fun getOne(id: String?): VideoInfoEntity?
}
