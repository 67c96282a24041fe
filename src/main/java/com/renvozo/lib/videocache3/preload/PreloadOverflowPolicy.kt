package com.renvozo.lib.videocache3.preload

/** What a full preload queue does with a new preload: wait for room, or drop a queued one. */
enum class PreloadOverflowPolicy {
    WAIT,
    DISCARD
}
