package com.lormeren.video.business.cutout.image

import android.view.TextureView

/** The cutout helper's guide view update (CutoutImageOverlayContent's): the guide player plays on the texture view. */
class GuideCallback(
    private val screen: CutoutImageScreen,
    private val kind: Int,
) : (TextureView) -> Unit {
    override fun invoke(view: TextureView) {
        screen.stateHolder.prepareGuidePlayer(view)
    }
}
