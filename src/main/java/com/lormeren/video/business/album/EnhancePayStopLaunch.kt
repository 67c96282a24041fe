/*
 * Records a click and a list input tagged "enhance_pay_stop" for the item, loads the
 * remaining-days string on the IO dispatcher, and then opens the membership page.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.subscription.MtsubEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnhancePayStopLaunch(
    private val screen: AlbumScreen,
    private val mediaItem: AlbumMediaItem
) {
    suspend operator fun invoke(
    ) {
        screen.reportPhotoClick(mediaItem, "enhance_pay_stop")
        screen.reportPhotoListInput(mediaItem, "enhance_pay_stop")
        val expiryDay = withContext(Dispatchers.IO) {
            UnlimitedAccessContent(screen).invoke()
        }
        // The member page opens only while the screen still has an activity; otherwise nothing is
        // shown.
        screen.activity?.let {
            MtsubEntry.showMemberPage(
                activity = it,
                navController = screen.navController,
            )
        }
    }
}
