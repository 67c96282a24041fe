/*
 * Forwards each edited text string to the screen's state holder through updateEditContent.
 */
package com.lormeren.video.business.magic.replace

class `EditContentUpdater`(val `screen`: MagicReplaceScreen) : Function1<String, Unit> {
	override fun invoke(text: String) {
		MagicReplaceScreen.stateHolderOf(screen).updateEditContent(text)
	}
}
