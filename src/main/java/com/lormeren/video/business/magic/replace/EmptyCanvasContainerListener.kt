/*
 * Accepts a PECanvasContainer and does nothing with it, acting as a no-op callback.
 */
package com.lormeren.video.business.magic.replace

import com.nordadex.pixcontainer.PECanvasContainer

class `EmptyCanvasContainerListener` : Function1<PECanvasContainer, Unit> {
	override fun invoke(container: PECanvasContainer) {
	}
}
