/*
 * A FrameLayout callback that does nothing with the layout it receives.
 */
package com.lormeren.video.business.bodytune

import android.widget.FrameLayout

class BodyTuneEmptyViewHandler : Function1<FrameLayout, Unit> {
    override fun invoke(frameLayout: FrameLayout) {
    }
}
