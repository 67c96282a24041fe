package com.lormeren.video.mediakit

/**
 * Kind of media a [MediaSource] holds.
 */
enum class MediaType {
    IMAGE, VIDEO
}
