/*
 * Turns a Glide request into one that decodes the video frame at frameTime, in microseconds, and
 * loads at immediate priority, for use as a request transform.
 */
package com.lormeren.video.business.editor.cover

import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

class GlideRequestConfigurer(val frameTime: Long) :
    (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return builder.apply(RequestOptions().frame(frameTime))
            .priority(Priority.IMMEDIATE)
    }
}
