/*
 * Names the two kinds of media handled here: images and videos.
 */
package com.nordadex.androidx.arch.core.data.datasource.media

enum class MediaType {
    IMAGE, VIDEO
}
