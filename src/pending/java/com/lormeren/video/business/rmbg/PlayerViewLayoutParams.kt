package com.lormeren.video.business.rmbg

import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.e

object PlayerViewLayoutParams : Function1<e, Unit> {
    override fun invoke(view: e) {
        // -2 is LayoutParams.WRAP_CONTENT, so the view sizes to its content in both directions.
        view.setLayoutParams(FrameLayout.LayoutParams(-2, -2))
    }
}
