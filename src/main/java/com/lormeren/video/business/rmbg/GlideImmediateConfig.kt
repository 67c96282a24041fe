/*
 * Function value that adjusts a Glide drawable request. It decodes the video frame at time 0 and
 * loads it at immediate priority.
 */
package com.lormeren.video.business.rmbg

import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

private object GlideImmediateConfig : (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return builder
            .apply(RequestOptions().frame(0L))
            .priority(Priority.IMMEDIATE)
    }
}
