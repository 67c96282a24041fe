/*
 * Wraps a fixed BannerLoadListener as a function that adds it to any Glide drawable request passed
 * in.
 */
package com.lormeren.video.business.home

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

class ListenerAttacher(
    private val listener: BannerLoadListener
) : Function1<RequestBuilder<Drawable>, RequestBuilder<Drawable>> {
    override fun invoke(it: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        // addListener keeps earlier listeners and returns the same builder for chaining.
        return it.addListener(listener)
    }
}
