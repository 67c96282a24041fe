/*
 * A FrameLayout callback whose call has no effect.
 */
package com.lormeren.video.business.autoretouch

import android.widget.FrameLayout

class FrameLayoutNoOpAction : (FrameLayout) -> Unit {
    override fun invoke(it: FrameLayout) {
    }
}
