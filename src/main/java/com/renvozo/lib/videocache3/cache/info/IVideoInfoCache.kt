/*
 * String-keyed video info cache, whose Mode names the database and disk backings implemented
 * alongside it.
 */
package com.renvozo.lib.videocache3.cache.info

import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.cache.KeyValueCache

/**
 * Description: 视频信息缓存接口
 */
interface IVideoInfoCache : KeyValueCache<String, LastVideoInfoBean> {
    enum class Mode {
        DB,
        DISK
    }
}
