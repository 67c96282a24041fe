/*
 * Runs one of four actions chosen by selector. It can read the album's dayu_from argument, switch
 * the studio from the share-to-export dialog to the recommend dialog, email feedback from a review
 * dialog and close it, or describe an asset-copy error.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.review.GoogleReviewDialog
import com.lormeren.video.business.web.WebScreenStateHolder
import com.lormeren.video.utils.FileUtil
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumMultiActionFunction(@JvmField val target: Any, @JvmField val selector: Int) : kotlin.Function0<kotlin.Any?> {
    override fun invoke(): kotlin.Any? = when (selector) {
        0 -> with(target as AlbumScreen) { requireArguments().getStringOrNull("dayu_from") }
        1 -> with(target as VideoStudioScreen) {
            subscriptionState.setShareToExportDialogVisibility(false)
            subscriptionState.setRecommendDialogVisibility(true)
            Unit
        }
        2 -> with(target as GoogleReviewDialog) {
            // stateHolder2 must hold a WebScreenStateHolder, or this cast throws before any email
            // is sent or the dialog is dismissed.
            val stateHolder = stateHolder2 as WebScreenStateHolder
            stateHolder.sendFeedbackEmail(requireActivity())
            // Dismissal comes after the email call, because that call uses requireActivity and
            // needs the dialog still attached.
            dismissWithResults()
            Unit
        }
        else -> with(target as Exception) { FileUtil.describeAssetCopyError(this) }
    }
}
