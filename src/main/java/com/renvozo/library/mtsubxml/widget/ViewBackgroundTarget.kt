/*
 * Image-load target that shows the loaded drawable as the retention banner's background. When the
 * load is cleared, it puts the placeholder there instead.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.drawable.Drawable
import imagetarget.BaseTarget
import layoutbinding.VipSubLayoutHolder

class ViewBackgroundTarget(val views: VipSubLayoutHolder) :
    BaseTarget<Drawable>(0) {
    override fun onResourceReady(resource: Drawable) {
        views.retentionBanner.background = resource
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        views.retentionBanner.background = placeholder
    }
}
