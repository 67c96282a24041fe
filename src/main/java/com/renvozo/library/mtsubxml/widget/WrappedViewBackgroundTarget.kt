/*
 * Image-load target for the retention layout's background. Both a loaded drawable and a cleared
 * placeholder go through VipRetentionDialog.buildBackground, together with the layout view, before
 * being applied.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.drawable.Drawable
import imagetarget.BaseTarget
import layoutbinding.VipSubLayoutHolder

class WrappedViewBackgroundTarget(val views: VipSubLayoutHolder,
                                  dialog: VipRetentionDialog) :
    BaseTarget<Drawable>(0) {
    override fun onResourceReady(resource: Drawable) {
        with(views.retentionLayout) {
            background = VipRetentionDialog.buildBackground(this, resource)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        with(views.retentionLayout) {
            // The placeholder may be null, and it is passed to buildBackground unchanged.
            background = VipRetentionDialog.buildBackground(this, placeholder)
        }
    }
}
