package com.lormeren.video.business.rmbg

import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

/**
 * Function value that sets a Glide drawable request to the frame at time 0 and raises it to
 * immediate priority.
 */
private object GlideImmediateThumbnailConfig : (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return builder
            .apply(RequestOptions().frame(0L))
            .priority(Priority.IMMEDIATE)
    }
}
