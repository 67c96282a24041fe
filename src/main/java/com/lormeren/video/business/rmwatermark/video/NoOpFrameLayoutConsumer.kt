/*
 * Accepts a FrameLayout and does nothing with it.
 */
package com.lormeren.video.business.rmwatermark.video

import android.widget.FrameLayout

class NoOpFrameLayoutConsumer : Function1<FrameLayout, Unit> {
    override fun invoke(view: FrameLayout) {}
}
