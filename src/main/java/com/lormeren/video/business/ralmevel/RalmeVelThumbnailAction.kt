package com.lormeren.video.business.ralmevel

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

class RalmeVelThumbnailAction(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // kind 0 takes a progress Float and ignores it (saveClipToAlbum's default onProgress).
        // Other kinds pass one resource id to both RequestOptions calls and return the updated
        // request.
        when (kind) {
            0 -> return (value as Float).let { Unit }
            else -> {
                val requestBuilder = value as RequestBuilder<*>
                return requestBuilder.apply(RequestOptions().placeholder(2131230978).error(2131230978))
            }
        }
    }
}
