/*
 * Stores video info in the database through VideoCacheHelper, translating between
 * LastVideoInfoBean and VideoInfoEntity: sourceUrlName and realUrlName are written as id and
 * cacheFileName and read back the same way.
 */
package com.renvozo.lib.videocache3.cache.info

import android.content.Context
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.db.VideoInfoEntity
import app.video.db.VideoCacheHelper

/**
 * Description: 视频信息在db的缓存
 */
class DbVideoInfoCache : IVideoInfoCache {

    override fun get(context: Context, key: String): LastVideoInfoBean? {
        // A missing row yields null rather than an empty bean; a found entity has its fields
        // copied into a new bean.
        val videoInfo = VideoCacheHelper.getVideoInfo(context, key) ?: return null
        return LastVideoInfoBean(
            videoInfo.id,
            videoInfo.length,
            videoInfo.mime,
            videoInfo.cacheFileName
        )
    }

    override fun save(context: Context, key: String, bean: LastVideoInfoBean) {
        // The entity's id comes from bean.sourceUrlName, which is also what the existence check
        // below looks up.
        val videoInfo = VideoInfoEntity(
            bean.sourceUrlName,
            bean.length,
            bean.mime,
            bean.realUrlName
        )
        // Inserts when the row is absent and updates it otherwise. Each database write and its
        // infoCache update run together under VideoCacheHelper.lock.
        if (VideoCacheHelper.getVideoInfo(context, bean.sourceUrlName) == null) {
            synchronized(VideoCacheHelper.lock) {
                VideoCacheHelper.getDatabase(context).getVideoBaseInfoDao().insert(videoInfo)
                VideoCacheHelper.infoCache.put(videoInfo.id, videoInfo)
            }
        } else {
            synchronized(VideoCacheHelper.lock) {
                VideoCacheHelper.getDatabase(context).getVideoBaseInfoDao().update(videoInfo)
                VideoCacheHelper.infoCache.put(videoInfo.id, videoInfo)
            }
        }
    }


}
