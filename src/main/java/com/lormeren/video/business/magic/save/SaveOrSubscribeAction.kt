/*
 * Decides what the save action on MagicSaveScreen does, checking four cases in order. Without
 * shareFlag it saves with a toast callback. For AI_REPLACE with subSourceState 0 it saves with a
 * true flag. If creditState is true it opens the member page. Otherwise it opens the
 * share-to-export dialog.
 */
package com.lormeren.video.business.magic.save

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.business.subscription.SubscriptionStateHolder

class SaveOrSubscribeAction(
    private val shareFlag: Boolean,
    private val screen: MagicSaveScreen,
    private val subSourceState: MutableState<Int>,
    private val creditState: State<Boolean>,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val saveName = screen.saveName
        if (!shareFlag) {
            screen.stateHolder.save(
                saveName,
                success = ToastOrCreditPurchase(screen, 0),
            )
        } else if (screen.subAnalyticsSource == SubAnalyticsSource.AI_REPLACE && subSourceState.value == 0) {
            screen.stateHolder.save(
                saveName,
                true,
                ToastOrGidSubscribe(screen, 0),
            )
        } else if (creditState.value) {
            // If the screen has no activity, nothing happens and no dialog is shown.
            screen.activity?.also {
                MtsubEntry.showMemberPage(it, screen.navController)
            }
        } else {
            // The flag is set before the dialog appears, so the state holder already knows the
            // export came from sharing when the dialog shows.
            screen.stateHolder.isShareToExport = true
            screen.subscriptionStateHolder
                .setShareToExportDialogVisibility(true)
        }
        return Unit
    }
}
