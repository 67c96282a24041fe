/*
 * Adjusts a Glide request to decode the frame at time 0 of a video and load it at IMMEDIATE
 * priority, returning the resulting builder.
 */
package com.lormeren.video.business.save

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

object ImmediateNoCacheGlideConfigCopy : (RequestBuilder<*>) -> RequestBuilder<*> {
    override fun invoke(builder: RequestBuilder<*>): RequestBuilder<*> {
        return builder
            .apply(
                RequestOptions()
                    .frame(0)
            )
            .priority(Priority.IMMEDIATE)
    }
}
