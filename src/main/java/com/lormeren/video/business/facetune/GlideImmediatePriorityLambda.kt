package com.lormeren.video.business.facetune

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

/**
 * Configures a Glide request to load the frame at time 0 with IMMEDIATE priority.
 */
object GlideImmediatePriorityLambda : Function1<RequestBuilder<*>, RequestBuilder<*>> {
    /**
     * frame(0L) selects the video frame at time 0 microseconds. IMMEDIATE priority puts this load
     * ahead of queued lower-priority requests.
     */
    override fun invoke(
        builder: RequestBuilder<*>
    ): RequestBuilder<*> {
        // Request the first frame
        val requestOptions = builder.apply(RequestOptions().frame(0L))

        // Load as soon as possible
        return requestOptions.priority(Priority.IMMEDIATE)
    }
}
