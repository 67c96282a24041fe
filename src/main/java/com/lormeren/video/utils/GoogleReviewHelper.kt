/*
 * Wraps the Play in-app review flow as a suspend call that resumes once with a Boolean. It creates
 * a single ReviewManager on first use and requests review info from it. On success it launches the
 * flow from the given activity and resumes when that flow completes. When the info request fails,
 * it logs the review error code and resumes with false.
 */
package com.lormeren.video.utils

import android.app.Activity
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import logging.LoggerProvider
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object GoogleReviewHelper {
    const val TAG = "GoogleReviewHelper"
    /**
     * Created from the application context on the first call and reused by later calls, so it does
     * not keep a reference to any activity.
     */
    private var manager: ReviewManager? = null

    /**
     * Launches the in-app review flow. Resumes with true once the flow has finished,
     * or with false when the review info could not be requested.
     */
    suspend fun requestGoogleReview(activity: Activity): Boolean = suspendCoroutine { continuation ->
        if (manager == null) {
            manager = ReviewManagerFactory.create(activity.applicationContext)
        }
        val request = manager?.requestReviewFlow()
        request?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                // The non-null assertion holds because manager is assigned above before the
                // request is made.
                val flow = manager!!.launchReviewFlow(activity, reviewInfo)
                flow.apply {
                    // Resumes with true whether the flow succeeds, fails or is cancelled; the
                    // other three listeners only log which of these happened.
                    addOnCompleteListener {
                        continuation.resume(true)
                    }
                    addOnCanceledListener {
                        LoggerProvider.logger().debug(TAG) {
                            "onCancel"
                        }
                    }
                    addOnSuccessListener { _ ->
                        LoggerProvider.logger().debug(TAG) {
                            "onSuccess"
                        }
                    }
                    addOnFailureListener { _ ->
                        LoggerProvider.logger().debug(TAG) {
                            "onFailure"
                        }
                    }
                }
            } else {
                // A null code is logged when the exception is not a ReviewException.
                val reviewErrorCode = (task.exception as? ReviewException)?.errorCode
                LoggerProvider.logger().debug(TAG) {
                    "reviewErrorCode:$reviewErrorCode"
                }
                continuation.resume(false)
            }
        }
    }

}
