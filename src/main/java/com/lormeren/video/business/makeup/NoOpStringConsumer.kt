/*
 * A string callback that ignores its argument, for slots that need a handler.
 */
package com.lormeren.video.business.makeup

class NoOpStringConsumer : (String) -> Unit {
	override fun invoke(name: String) = Unit
}
