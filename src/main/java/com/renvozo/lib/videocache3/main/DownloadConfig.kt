package com.renvozo.lib.videocache3.main

import com.renvozo.lib.videocache3.preload.PreloadMode

/**
 * A preload: length bytes from offset (-1 for no limit), its priority, its mode and who to tell.
 */
class DownloadConfig(var length: Long) {
    var offset: Long = 0L
    var priority: Int = 0
    var mode: PreloadMode = PreloadMode.NORMAL
    var callback: PreloadCallback? = null
}
