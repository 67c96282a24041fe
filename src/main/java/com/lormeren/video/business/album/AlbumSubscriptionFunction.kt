/*
 * Opens the membership page from an album screen, cancels an enhance trim in the studio, or
 * formats an upload-success message with file path and download URI, depending on selector.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.data.datasource.api.storage.UploadState

class AlbumSubscriptionFunction(@JvmField val target: Any, @JvmField val selector: Int) : kotlin.Function0<kotlin.Any?> {
    override fun invoke(): kotlin.Any? = when (selector) {
        0 -> with(target as AlbumScreen) {
            // The analytics source is not passed to the subscription entry below.
            val source = if (route == VideoEnhanceScreen.route.getRoute()) {
                SubAnalyticsSource.NONE
            } else {
                SubAnalyticsSource.NONE
            }
            // When the screen has no attached activity, the member page is skipped; either way,
            // the branch returns Unit.
            activity?.let { MtsubEntry.showMemberPage(it, navController) }
            Unit
        }
        1 -> with(target as VideoStudioScreen) {
            studioState.cancelEnhanceTrim()
            Unit
        }
        else -> with(target as UploadState.Success) { "Upload success: filepath = ${filepath}, downloadUri = ${downloadUri}" }
    }
}
