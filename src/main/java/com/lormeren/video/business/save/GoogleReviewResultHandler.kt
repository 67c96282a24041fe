/*
 * Reads the boolean flag jump_to_google_review from a navigation result's arguments and runs the
 * callback only when that flag is present and true.
 */
package com.lormeren.video.business.save

import com.nordadex.androidx.core.extension.getBooleanOrNull
import com.nordadex.androidx.navigation.fragment.screen.ScreenNavigatorViewModel

/** Invokes [onGoogleReview] when Save screen signals jump_to_google_review. */
class GoogleReviewResultHandler(
    private val onGoogleReview: () -> Unit,
) : (ScreenNavigatorViewModel) -> Unit {
    override fun invoke(result: ScreenNavigatorViewModel) {
        // An absent flag yields null and a false flag is ignored.
        result.arguments.getBooleanOrNull("jump_to_google_review")
            ?.let { jump ->
                if (jump) {
                    onGoogleReview()
                }
            }
    }
}
