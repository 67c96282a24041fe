/*
 * Video resolutions, each carrying its height as an Int: 720 or 1080.
 */
package com.renvozo.lib.videocache3.main

enum class VideoResolution(val size: Int) {
    VIDEO_720(720), VIDEO_1080(1080)
}
