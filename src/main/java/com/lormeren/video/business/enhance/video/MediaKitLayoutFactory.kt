/*
 * Builds a FrameLayout that fills its parent from the given Context and hands it to the state
 * holder's media setup, together with source and startPosition, before returning it.
 */
package com.lormeren.video.business.enhance.video

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

class MediaKitLayoutFactory(
    private val screen: VideoEnhanceScreen,
    private val source: String,
    private val startPosition: Long,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val frameLayout = FrameLayout(p1 as Context)
        // -1 is MATCH_PARENT for both width and height.
        frameLayout.layoutParams = ViewGroup.LayoutParams(-1, -1)
        screen.enhanceStateHolder.initMediaKit(screen, frameLayout, source, startPosition)
        return frameLayout
    }
}
