package com.renvozo.lib.videocache3.bean

/**
 * The encodings of one video that the dispatch service offers: per codec, the play URL by
 * resolution (the resolution's size as text, e.g. "720").
 */
data class VideoDataBean(
    var h264: Map<String, String>? = null,
    var h265: Map<String, String>? = null
)
