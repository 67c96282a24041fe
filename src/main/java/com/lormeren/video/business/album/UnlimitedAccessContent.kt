/*
 * Returns the remaining-days string from getRemainingDays; EnhancePayStopLaunch calls it on the IO
 * dispatcher.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.enhance.guide.getRemainingDays

class UnlimitedAccessContent(
    private val screen: AlbumScreen,
) {
    suspend operator fun invoke(
    ): String {
        screen.albumStateHolder.enhanceType
        return getRemainingDays()
    }
}
