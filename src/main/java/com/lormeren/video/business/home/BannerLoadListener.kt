/*
 * Passes the outcome of a Glide banner image request to a callback held in a Compose State: a
 * failed load reports Failed and a loaded drawable reports Ready.
 */
package com.lormeren.video.business.home

import android.graphics.drawable.Drawable
import androidx.compose.runtime.State
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class BannerLoadListener(
    private val state: State<(HomeBannerVisualState) -> Unit>
) : RequestListener<Drawable> {
    // Both callbacks return false, so Glide still handles the failure or sets the drawable.
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The callback is read from the State at each event rather than captured at construction,
        // so a newer lambda set through recomposition is the one called.
        state.value(HomeBannerVisualState.Failed)
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        state.value(HomeBannerVisualState.Ready)
        return false
    }
}
