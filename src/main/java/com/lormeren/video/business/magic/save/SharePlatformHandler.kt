/*
 * Shares to the chosen platform through the screen's subscription state. When shareRecommendTo
 * returns a non-null value, that value is shown in a long toast.
 */
package com.lormeren.video.business.magic.save

import android.widget.Toast
import com.lormeren.video.business.save.SharePlatform

class SharePlatformHandler(
    private val screen: MagicSaveScreen,
) : Function1<SharePlatform, Any?> {
    override fun invoke(platform: SharePlatform): Any? {
        val holder = MagicSaveScreen.subscriptionStateOf(screen)
        holder.shareRecommendTo(
            screen.requireActivity(),
            platform,
        )?.let {
            // A null result skips the toast entirely.
            Toast
                .makeText(
                    screen.requireActivity(),
                    it,
                    Toast.LENGTH_LONG,
                ).show()
        }
        return Unit
    }
}
