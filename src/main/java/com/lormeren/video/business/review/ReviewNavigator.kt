@file:JvmName("ReviewNavigator")

package com.lormeren.video.business.review

import com.nordadex.androidx.navigation.fragment.FragmentNavigator

/**
 * Opens GoogleReviewDialog with the dialog config's visible flag set to true.
 */
fun FragmentNavigator.showReviewDialog() {
    showDialog(
        GoogleReviewDialog.ROUTE
    ) {
        it.flags.visible = true
    }
}
