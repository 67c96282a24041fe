/*
 * Reads the album's video target route argument for selector 0. Any other selector formats an
 * uploading progress string such as "Uploading: 512/2048".
 */
package com.lormeren.video.business.album

import com.lormeren.video.data.datasource.api.storage.UploadState
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumUploadProgressFunction(@JvmField val target: Any, @JvmField val selector: Int) : kotlin.Function0<kotlin.Any?> {
    override fun invoke(): kotlin.Any? = when (selector) {
        0 -> with(target as AlbumScreen) { requireArguments().getStringOrNull("video_target_screen_route") }
        else -> with(target as UploadState.Uploading) { "Uploading: ${bytesSentTotal}/${contentLength}" }
    }
}
