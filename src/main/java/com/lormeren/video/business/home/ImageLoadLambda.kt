/*
 * A Glide request hook chosen by kind: kind 0 does nothing and returns Unit, and any other kind
 * applies high-priority RequestOptions to the RequestBuilder and returns the result.
 */
package com.lormeren.video.business.home

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder as k_2
import com.bumptech.glide.request.RequestOptions as g_2

class ImageLoadLambda(
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> Unit
            else -> {
                (p1 as k_2<*>).apply(
                    g_2().priority(Priority.HIGH)
                )
            }
        }
    }
}
