/*
 * Handles the export button. A pro item picked by a user without pro is sent to the member page or
 * to a share-to-export dialog instead. Every other case calls stateHolder.export, and while an
 * export is running it is called without the pro check.
 */
package com.lormeren.video.business.makeup

import androidx.compose.runtime.State
import com.lormeren.video.business.subscription.MtsubEntry

class ExportClickAction(
    private val screen: MakeupScreen,
    private val isExporting: State<Boolean>,
    private val isPro: State<Boolean>,
    private val isShareDialogNeeded: State<Boolean>,
	) : () -> Unit {
	override fun invoke() {
		if (!isExporting.value) {
			val item = screen.stateHolder.currentSelectedEntity.value
			// Pro items need a subscription before they can be exported
			if (item.isPro && !isPro.value) {
				// If the screen has no activity, the method returns after pausing and no member
				// page is shown.
				if (isShareDialogNeeded.value) {
					screen.stateHolder.pause()
					MtsubEntry.showMemberPage(screen.activity ?: return, screen.navController)
					return
				}
				val subscriptionHolder = screen.subscriptionHolder
				subscriptionHolder.setShareToExportDialogVisibility(true)
				return
			}
			screen.stateHolder.export(screen)
		} else {
			screen.stateHolder.export(screen)
		}
	}
}
