package com.lormeren.video.business.facetune

import android.widget.FrameLayout

class FrameLayoutConsumer : (FrameLayout) -> Unit {
    /**
     * Repeated calls leave the layout exactly as it was.
     */
    override fun invoke(layout: FrameLayout) {
        // The view needs no update.
    }
}
