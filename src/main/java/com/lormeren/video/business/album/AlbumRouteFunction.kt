/*
 * Reads the album's target route argument, runs a wrapped lambda, or formats an upload-start log
 * line, depending on selector.
 */
package com.lormeren.video.business.album

import com.lormeren.video.data.datasource.api.storage.UploadState
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumRouteFunction(@JvmField val target: Any, @JvmField val selector: Int) : kotlin.Function0<kotlin.Any?> {
    override fun invoke(): kotlin.Any? = when (selector) {
        0 -> with(target as AlbumScreen) { requireArguments().getStringOrNull("target_screen_route") }
        // Calls the wrapped lambda only for its effect, discards its result and always returns
        // Unit.
        1 -> with(target as () -> kotlin.Any?) {
            invoke()
            Unit
        }
        else -> with(target as UploadState.Start) { "Upload start: filepath = ${filepath}" }
    }
}
