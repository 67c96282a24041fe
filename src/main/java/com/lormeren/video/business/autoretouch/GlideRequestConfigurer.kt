/*
 * Configures a Glide request to decode the frame at time 0 of a video source and to load it with
 * IMMEDIATE priority.
 */
package com.lormeren.video.business.autoretouch

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

object GlideRequestConfigurer : (RequestBuilder<*>) -> RequestBuilder<*> {

    override fun invoke(builder: RequestBuilder<*>): RequestBuilder<*> {
        val glideOptions = RequestOptions().frame(0L)
        val applied = builder.apply(glideOptions)
        return applied.priority(Priority.IMMEDIATE)
    }
}
