/*
 * Declares a request-builder extension returning a flow that emits no values and stays open until
 * its collector stops collecting.
 */
@file:JvmName("b_2")
@file:OptIn(ExperimentGlideFlows::class, InternalGlideApi::class)

package com.bumptech.glide.integration.ktx

import com.bumptech.glide.RequestBuilder as k_2
import com.bumptech.glide.integration.ktx.ResolvableGlideSize as f_2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Returns a [Flow] for this request with the given [size].
 */
fun <ResourceT> k_2<ResourceT>.a(size: f_2): Flow<c_2<ResourceT>> {
  return callbackFlow {
    // awaitClose suspends the producer until the flow's channel closes or the collector is
    // cancelled, so the flow does not complete at once.
    awaitClose()
  }
}
