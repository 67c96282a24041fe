/*
 * Passes the chosen platform and the host activity to shareRecommendTo; a non-null result is shown
 * as a long toast, and null shows nothing.
 */
package com.lormeren.video.business.editor

import android.widget.Toast
import com.lormeren.video.business.save.SharePlatform

class SharePlatformHandler(
    val screen: VideoStudioScreen,
) : Function1<SharePlatform, Unit> {
    override fun invoke(platform: SharePlatform) {
        val t = screen
            .subscriptionState
            .shareRecommendTo(screen.requireActivity(), platform)
        if (t != null) {
            Toast.makeText(screen.requireActivity(), t, Toast.LENGTH_LONG).show()
        }
    }
}
