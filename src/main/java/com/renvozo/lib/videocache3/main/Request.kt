/*
 * Wraps a Builder that holds the source URL, the preferred resolution (720 by default), an
 * optional headers config and an enabled flag.
 */
package com.renvozo.lib.videocache3.main

import com.renvozo.lib.videocache3.main.DownloadConfig

class Request(val config: Builder) {
    class Builder(val sourceUrl: String) {
        var preferVideoResolution: VideoResolution = VideoResolution.VIDEO_720
        var headers: DownloadConfig? = null
        var enabled = true
    }

    /**
     * Both lists are built once on first read and hold only VIDEO_720.
     */
    val supportVideoResolutionList: List<VideoResolution> by lazy {
        listOf(VideoResolution.VIDEO_720)
    }
    val allSupportVideoResolutionList: List<VideoResolution> by lazy {
        listOf(VideoResolution.VIDEO_720)
    }
}
