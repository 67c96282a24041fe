/*
 * Adapts a Glide request listener to a boolean callback: true when the drawable is ready, false
 * when loading fails.
 */
package com.lormeren.video.business.album

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideImageLoadListener(
    private val onLoaded: (Boolean) -> Unit
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {

        onLoaded(false)
        // Returning false leaves Glide to do its usual work. It still applies the error drawable
        // or the loaded resource to the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {

        onLoaded(true)
        return false
    }
}
