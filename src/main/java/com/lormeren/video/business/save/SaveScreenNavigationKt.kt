/*
 * Opens the Save screen route with the given launch options and registers a pop-back handler that
 * calls onShowGoogleReview when the returned result asks to jump to Google review.
 */
@file:JvmName("SaveScreenNavigationKt")

package com.lormeren.video.business.save

import androidx.lifecycle.LifecycleCoroutineScope
import com.nordadex.androidx.navigation.fragment.FragmentNavigator

fun FragmentNavigator.showSaveScreen(
    scope: LifecycleCoroutineScope,
    screenFrom: SaveScreenFrom? = null,
    pendingAlbumSave: Boolean = false,
    albumUris: List<String>? = null,
    showEditMore: Boolean = true,
    onShowGoogleReview: () -> Unit = {},
) {
    // With the defaults, the screen opens with no origin, no pending album save, no album URIs and
    // edit-more shown.
    val result = showScreen(
        SaveScreen.ROUTE,
        SaveScreenLaunchAction(screenFrom, pendingAlbumSave, albumUris, showEditMore),
    )
    // showScreen may return null; then no pop-back handler is set and onShowGoogleReview
    // never runs.
    result?.onPopBack(scope, GoogleReviewResultHandler(onShowGoogleReview))
}
