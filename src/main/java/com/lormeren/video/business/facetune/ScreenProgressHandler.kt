/*
 * On each progress change, pauses the screen's state holder first, then applies the new effect
 * progress.
 */
package com.lormeren.video.business.facetune

import com.lormeren.video.basic.ProgressInfo

class ScreenProgressHandler(private val screen: FaceTuneScreen) : (ProgressInfo) -> Unit {
    override fun invoke(progressInfo: ProgressInfo) {
        screen.stateHolder.pause()
        screen.stateHolder.changeEffect(progressInfo)
    }
}
