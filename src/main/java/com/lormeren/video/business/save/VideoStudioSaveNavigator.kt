package com.lormeren.video.business.save

import androidx.lifecycle.LifecycleCoroutineScope
import com.nordadex.androidx.navigation.fragment.FragmentNavigator

/**
 * Opens the save screen after the video studio exported; [onLaterClick] runs when the save
 * screen pops back (the review prompt path of [showSaveScreen]).
 */
object VideoStudioSaveNavigator {
    fun show(
        navController: FragmentNavigator,
        scope: LifecycleCoroutineScope,
        screenFrom: SaveScreenFrom?,
        onLaterClick: () -> Unit = {},
    ) {
        navController.showSaveScreen(scope, screenFrom, onShowGoogleReview = onLaterClick)
    }
}
