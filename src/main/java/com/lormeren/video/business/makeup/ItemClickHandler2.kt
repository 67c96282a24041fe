/*
 * Forwards a clicked item id to the state holder's clickItem.
 */
package com.lormeren.video.business.makeup

class ItemClickHandler2(private val screen: MakeupScreen) : (String) -> Unit {
	override fun invoke(id: String) {
		screen.stateHolder.clickItem(id)
	}
}
