/*
 * Stores a positive cover size as the shared TimeHolder position. Only when that value changes
 * does it post an invalidateTree call for the container, so it runs on the container's next
 * message-loop pass.
 */
package com.lormeren.video.business.editor.cover

import android.widget.FrameLayout

class CoverResizeCallback(val coverSize: Long, val config: TimeHolder) : Function1<FrameLayout, Unit> {
    override fun invoke(container: FrameLayout) {
        // A zero or negative size is ignored, and so is a size equal to the current position.
        if (coverSize > 0) {
            if (config.position != coverSize) {
                config.position = coverSize
                container.post(Runnable { invalidateTree(container) })
            }
        }
    }
}
