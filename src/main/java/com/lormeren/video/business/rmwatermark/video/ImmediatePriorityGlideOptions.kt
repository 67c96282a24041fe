/*
 * A reusable Glide request transform that asks for the frame at time zero and loads it at Glide's
 * highest priority.
 */
package com.lormeren.video.business.rmwatermark.video

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

object ImmediatePriorityGlideOptions : (RequestBuilder<*>) -> RequestBuilder<*> {

    override fun invoke(builder: RequestBuilder<*>): RequestBuilder<*> {
        // Loads the first frame with top priority.
        return builder
            .apply(RequestOptions().frame(0L))
            .priority(Priority.IMMEDIATE)
    }
}
