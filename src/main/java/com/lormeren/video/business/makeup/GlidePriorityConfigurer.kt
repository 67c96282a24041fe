/*
 * Adds request options that take the frame at time 0 from a video source and raises the request to
 * IMMEDIATE priority, returning the resulting builder.
 */
package com.lormeren.video.business.makeup

import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

object GlidePriorityConfigurer : (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
	// Loads the first frame with immediate priority
	override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
		return builder.apply(RequestOptions().frame(0L)).priority(Priority.IMMEDIATE)
	}
}
