/*
 * Sets FrameLayout params of -2 by -2, which is WRAP_CONTENT in both directions.
 */
package com.lormeren.video.business.rmbg

import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.PlayerView

object PlayerViewLayoutParams : Function1<PlayerView, Unit> {
    override fun invoke(view: PlayerView) {
        view.setLayoutParams(FrameLayout.LayoutParams(-2, -2))
    }
}
