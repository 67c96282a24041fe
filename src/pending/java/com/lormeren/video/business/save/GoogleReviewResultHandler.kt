package com.lormeren.video.business.save

import com.nordadex.androidx.core.extension.getBooleanOrNull
import com.nordadex.androidx.navigation.fragment.screen.ScreenResult

/** Invokes [onGoogleReview] when Save screen signals jump_to_google_review. */
class GoogleReviewResultHandler(
    private val onGoogleReview: () -> Unit,
) : (ScreenResult) -> Unit {
    override fun invoke(result: ScreenResult) {
        // A missing key or false does nothing; only an explicit true triggers the callback.
        result.data.getBooleanOrNull("jump_to_google_review")
            ?.let { jump ->
                if (jump) {
                    onGoogleReview()
                }
            }
    }
}
