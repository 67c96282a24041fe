package com.renvozo.lib.videocache3.preload

/** A preload of the start of a video, or of the key periods its tracks need to start playing. */
enum class PreloadMode {
    NORMAL,
    PERIOD
}
