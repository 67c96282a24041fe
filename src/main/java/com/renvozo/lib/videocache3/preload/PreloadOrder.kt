package com.renvozo.lib.videocache3.preload

/** Which queued preload runs next: the oldest or the newest. */
enum class PreloadOrder {
    FIFO,
    LIFO
}
