/*
 * Image-load target that sets a loaded drawable as the background of the binding's linear layout.
 * When the load is cleared it restores the placeholder, which may be null.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import databinding.BackgroundBinding
import imagetarget.BaseTarget as ImageLoadTarget

class LinearLayoutBackgroundTarget constructor(val binding: BackgroundBinding) :  ImageLoadTarget<Drawable>(0) {

    override fun onResourceReady(resource: Drawable) {
        (binding.linearLayout as LinearLayout).background = resource
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        (binding.linearLayout as LinearLayout).background = placeholder
    }

}
