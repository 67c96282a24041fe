/*
 * Applies request options that pick the video frame at time 0 and load with immediate priority,
 * and returns the resulting builder.
 */
package com.lormeren.video.business.bodytune

import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

object GlidePriorityConfig : Function1<RequestBuilder<Drawable>, RequestBuilder<Drawable>> {
    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> =
        builder.apply(
            RequestOptions().frame(
                0L
            )
        ).priority(Priority.IMMEDIATE)
}
