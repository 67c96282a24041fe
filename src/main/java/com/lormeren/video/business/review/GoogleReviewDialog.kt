/*
 * Shows a rating dialog that sends high scores to the Play review flow and low scores to a
 * feedback page. The Compose content keeps two pieces of state: which page is shown and the
 * selected score. Each selection is logged. After a short delay, a score of 4 or less switches to
 * FeedbackDialog. A higher score stores the show time, requests an in-app review, opens Google
 * Play if the request fails, and then dismisses. On view creation the dialog logs an impression
 * and sets a reset timestamp in the background.
 */
package com.lormeren.video.business.review

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import app.analytics2.getAnalytics
import com.lormeren.video.basic.BasicDialog
import com.lormeren.video.business.album.AlbumMultiActionFunction
import com.lormeren.video.business.web.WebScreenStateHolder
import com.lormeren.video.utils.GoogleReviewHelper
import com.lormeren.video.utils.ShareUtils
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2
import appcontext.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracking.analytics

class GoogleReviewDialog : BasicDialog() {

    /**
     * The companion object is itself the route for this dialog, and ROUTE exposes it as a static
     * field for Java callers.
     */
    companion object : Route("google_review_dialog") {
        @JvmField
        val ROUTE = this
    }

    open class Route(path: String) : DialogDestination2<GoogleReviewDialog>(path)

    /**
     * Holds the pending delayed action for the latest score, so a newer tap can cancel it before
     * it runs.
     */
    @JvmField var job: Job? = null

    val stateHolder2: WebScreenStateHolder by viewModel()

    val reviewStateHolder: GoogleReviewStateHolder by viewModel()

    override fun onCreateView(): @Composable () -> Unit {
        return {
            val pageScore = remember { mutableStateOf(true) }
            val score = remember { mutableStateOf(0) }
            if (pageScore.value) {
                // Each tap is logged and starts a new job; an earlier one is cancelled first.
                ReviewDialogWindow(onCancel = { cancelWithResults() }, score = score.value, onResult = {
                    getAnalytics().logEvent("PopupClick", PopupButtonTracker(it))
                    job?.cancel()
                    score.value = it
                    job = lifecycleScope.launch {
                        // short pause so the chosen score is visible before acting on it
                        delay(200L)
                        // Any score of 4 or less stays in the dialog and switches to the feedback
                        // page; only higher scores reach the review request.
                        if (score.value <= 4) {
                            pageScore.value = false
                            return@launch
                        }
                        // The time is recorded before the request, so it is stored even when the
                        // review fails and the Play fallback runs.
                        reviewStateHolder.setLastShowGoogleReviewTime(System.currentTimeMillis())
                        requireActivity().let {
                            GoogleReviewHelper.requestGoogleReview(it).also { success ->
                                if (!success) {
                                    ShareUtils.goToGooglePlay(it)
                                }
                            }
                        }
                        dismissWithResults()
                    }
                })
            } else {
                FeedbackDialog(confirmAction = { cancelWithResults() }, cancelAction = { AlbumMultiActionFunction(this@GoogleReviewDialog, 2).invoke() })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppContextHolder.analytics.logEvent("PopupImpression", PopupImpressionTracker())
        lifecycleScope.launch(Dispatchers.Default) {
            // Runs on Dispatchers.Default so the preference read happens off the main thread. A
            // stored value other than zero is left as it is.
            val time = reviewStateHolder.reviewRepository.googleReviewPreferences.getShowGoogleReviewResetTime()
            // nothing stored yet: store a time one day ahead
            if (time == 0L) {
                // 24 * 60 * 60_000L is 86,400,000 ms, so the saved value is the current time plus
                // one day.
                reviewStateHolder.reviewRepository.saveTimestamp(System.currentTimeMillis() + 24 * 60 * 60_000L)
            }
        }
    }
}
