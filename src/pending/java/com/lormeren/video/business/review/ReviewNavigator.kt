package com.lormeren.video.business.review

import com.nordadex.androidx.navigation.fragment.FragmentNavigator

/**
 * Opens GoogleReviewDialog with the dialog config's enabled flag set to true.
 */
fun FragmentNavigator.showReviewDialog() {
    showDialog(
        dialog = GoogleReviewDialog,
        dialogConfig = {
            enabled = true
        }
    )
}
