/*
 * Image-load target that sets a loaded drawable as the background of the binding's compat layout.
 * When the load is cleared it restores the placeholder, which may be null.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.BackgroundBinding
import imagetarget.BaseTarget as ImageLoadTarget

class LayoutCompatBackgroundTarget constructor(val binding: BackgroundBinding) :  ImageLoadTarget<Drawable>(0) {

    override fun onResourceReady(resource: Drawable) {
        (binding.compatLayout as LinearLayoutCompat).background = resource
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        (binding.compatLayout as LinearLayoutCompat).background = placeholder
    }

}
