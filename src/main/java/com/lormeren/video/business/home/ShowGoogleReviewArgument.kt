/*
 * Writes the show-Google-review flag into navigation URL arguments as a boolean. The argument key
 * is private to this file.
 */
package com.lormeren.video.business.home

import app.navigation.args.UrlArgsBuilder

internal class ShowGoogleReviewArgument(private val showGoogleReview: Boolean) :
        (UrlArgsBuilder) -> Unit {
    override fun invoke(arguments: UrlArgsBuilder) {
        arguments.putBoolean(ARGUMENT_SHOW_GOOGLE_REVIEW, showGoogleReview)
    }
}

private const val ARGUMENT_SHOW_GOOGLE_REVIEW = "argument_show_google_review"
