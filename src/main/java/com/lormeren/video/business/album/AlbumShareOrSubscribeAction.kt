/*
 * Kind 0 shows the function-limit subscription page from the album screen, and other kinds share a
 * path string through ShareUtils and return its result.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.utils.ShareUtils

class AlbumShareOrSubscribeAction(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val screen = target as AlbumScreen
            val source = if (screen.route == VideoEnhanceScreen.route.getRoute()) {
                SubAnalyticsSource.NONE
            } else {
                SubAnalyticsSource.NONE
            }
            // No page is shown when the screen has no attached activity, though the branch still
            // returns Unit.
            screen.activity?.let { activity ->
                MtsubEntry.showFunctionLimitPageDefaults(activity, screen.navController)
            }
            Unit
        }
        else -> ShareUtils.sharePathMessage(target as String)
    }
}
