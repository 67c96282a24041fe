/*
 * Applies one set of request options to a Glide drawable request, using the same failure drawable
 * as both the loading placeholder and the error image, and returns the resulting builder.
 */
package com.lormeren.video.business.home

import android.graphics.drawable.Drawable
import com.lormeren.video.R
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

internal class GlideRequestOptions :
    Function1<RequestBuilder<Drawable>, RequestBuilder<Drawable>> {
    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return builder.apply(
            RequestOptions()
                .placeholder(R.drawable.main_content_failure)
                .error(R.drawable.main_content_failure)
        )
    }
}
