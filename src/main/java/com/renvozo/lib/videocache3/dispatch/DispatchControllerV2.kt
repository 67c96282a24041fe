/*
 * Picks a playback URL for a source from the encoded variant maps of a VideoDataBean, and falls
 * back to the source URL whenever no usable entry exists. resolveUrl is a stateless static helper,
 * while hostErrorCountMap is a separate map that the controller instance creates lazily.
 */
package com.renvozo.lib.videocache3.dispatch

import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.main.VideoResolution
import com.renvozo.lib.videocache3.util.UrlKeyProvider

/**
 * 功能：地址解析
 */
class DispatchControllerV2(val fileNameGenerator: UrlKeyProvider) {
    /**
     * 解析URL
     */
    object UrlResolver {
        @JvmStatic
        fun resolveUrl(
            sourceUrl: String,
            dispatchBean: VideoDataBean?,
            preferredVideoSize: VideoResolution
        ): String {

            if (dispatchBean != null) {
                // Order of preference: the h265 map holding the preferred size key, then the h264
                // map holding it, then whichever map is non-null, h265 first. For example,
                // preferred 720 with h265 {"480"} and h264 {"720"} picks h264.
                var map =
                    if (dispatchBean.h265 != null && dispatchBean.h265!!.containsKey(
                            preferredVideoSize.size.toString()
                        )
                    )
                        dispatchBean.h265
                    else if (dispatchBean.h264 != null && dispatchBean.h264!!.containsKey(
                            preferredVideoSize.size.toString()
                        )
                    )
                        dispatchBean.h264
                    else
                        dispatchBean.h265 ?: dispatchBean.h264
                if (map == null){
                    if (VideoCacheLogger.isEnabled()) VideoCacheLogger.logDebug("video file map not found.")
                    return sourceUrl
                }

                // Without the preferred key, the map's first iterated entry is used; an empty map
                // yields null, so the method returns sourceUrl.
                val url = if (map[preferredVideoSize.size.toString()] != null)
                    map[preferredVideoSize.size.toString()]
                else
                    map.entries.iterator().run {
                        if (hasNext())
                            next().value
                        else
                            null
                    }
                if (url != null)  return url
            }
            return sourceUrl

        }

    }

    val hostErrorCountMap by lazy {
        LinkedHashMap<String, Int>(4)
    }
}
