/*
 * Returns a factory that fetches GoogleReviewRepository from the passed Koin scope on each call
 * and hands it to a new GoogleReviewStateHolder.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.review.GoogleReviewStateHolder
import com.lormeren.video.data.repository.GoogleReviewRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.GoogleReviewRepository
 */
fun BvInitializerStateHolderOf36(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    val googleReviewRepository = koinScope.get<GoogleReviewRepository>()
    // Each call builds a fresh holder.
    GoogleReviewStateHolder(
      googleReviewRepository = googleReviewRepository
    )
  }
}
