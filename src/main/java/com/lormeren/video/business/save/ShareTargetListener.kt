/*
 * Handles a tap on a share target. It asks the screen's state holder to share to the platform and
 * shows a long toast if that fails for INS, INS_STORY, FACEBOOK or TIKTOK. It then logs a click
 * event with the platform's analyticsName.
 */
package com.lormeren.video.business.save

import android.widget.Toast
import com.lormeren.video.R
import app.analytics2.getAnalytics

class ShareTargetListener(
    private val screen: SaveScreen,
) : (SharePlatform) -> Unit {

    override fun invoke(platform: SharePlatform) {
        val sh = screen.stateHolder
        // -1 means no toast. The value stays -1 on success and for failed platforms that have no
        // message.
        var failReason = -1
        if (!sh.shareTo(
                screen.requireActivity(),
                platform
            )
        ) {
            failReason = when (platform) {
                SharePlatform.INS,
                SharePlatform.INS_STORY -> R.string.save_error_toast_instagram
                SharePlatform.FACEBOOK -> R.string.save_error_toast_facebook
                SharePlatform.TIKTOK -> R.string.save_error_toast_tiktok
                else -> -1
            }
        }
        if (failReason >= 0) {
            Toast.makeText(
                screen.requireActivity(),
                failReason,
                Toast.LENGTH_LONG
            ).show()
        }
        // Logged whether or not the share succeeded.
        getAnalytics().logEvent("videoSharePageClick") {
            addStringParam("btn_name", platform.analyticsName)
        }
    }
}
