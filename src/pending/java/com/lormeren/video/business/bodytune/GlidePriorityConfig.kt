package com.lormeren.video.business.bodytune

import com.bumptech.glide.Priority
import com.bumptech.glide.request.g_2

object GlidePriorityConfig : Function1<com.bumptech.glide.k_2<*>, com.bumptech.glide.k_2<*>> {
    /**
     * Applies request options built with 0L, then asks for IMMEDIATE priority on the load.
     */
    override fun invoke(builder: com.bumptech.glide.k_2<*>) =
        builder.a(
            g_2().h(
                0L
            )
        ).o(Priority.IMMEDIATE) as com.bumptech.glide.k_2<*>
}
