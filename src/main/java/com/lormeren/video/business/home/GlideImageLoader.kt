/*
 * Adds the item's placeholder drawable to a Glide request, for use both while loading and on
 * error, and returns the builder with those options applied.
 */
package com.lormeren.video.business.home

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

class GlideImageLoader(private val requestOptions: HotPickItem) :
    Function1<RequestBuilder<*>, RequestBuilder<*>> {
    override fun invoke(builder: RequestBuilder<*>): RequestBuilder<*> {
        val options = RequestOptions()
        val placeholder = requestOptions.placeholderDrawableRes
        return builder.apply(
            options.placeholder(placeholder).error(placeholder)
        )
    }
}
