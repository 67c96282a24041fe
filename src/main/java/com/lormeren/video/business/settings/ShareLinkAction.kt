/*
 * Callback for the share sheet: it shares a fixed link to the chosen platform through the screen's
 * activity, then sets the visibility flag to false to close the sheet.
 */
package com.lormeren.video.business.settings

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.utils.ShareUtils

class ShareLinkAction(val screen: SettingsScreen, val visible: MutableState<Boolean>) : (SharePlatform) -> Unit {
    override fun invoke(platform: SharePlatform) {
        val activity = screen.requireActivity()
        ShareUtils.shareLink(activity, platform, "https://links.example/share")
        visible.value = false
    }
}
