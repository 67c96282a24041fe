/*
 * Configures a Glide request to decode the frame at time 0 of a video source and to load it at
 * IMMEDIATE priority, returning the modified builder.
 */
package com.lormeren.video.business.save

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

/** Glide 配置：取第 0 帧 + 高优先级 */
object ImmediateNoCacheGlideConfig : (RequestBuilder<*>) -> RequestBuilder<*> {
    override fun invoke(builder: RequestBuilder<*>): RequestBuilder<*> {
        return builder
            .apply(
                RequestOptions()
                    .frame(0)
            )
            .priority(Priority.IMMEDIATE)
    }
}
