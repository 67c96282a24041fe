/*
 * A FrameLayout callback that ignores its argument, for slots that need a handler.
 */
package com.lormeren.video.business.makeup

import android.widget.FrameLayout

class NoOpFrameLayoutConsumer : (FrameLayout) -> Unit {
	override fun invoke(view: FrameLayout) = Unit
}
