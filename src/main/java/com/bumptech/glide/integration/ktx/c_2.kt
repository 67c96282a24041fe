@file:OptIn(ExperimentGlideFlows::class)

package com.bumptech.glide.integration.ktx

/** A load's state in a request flow: a placeholder ([e]) or a resource ([g_2]), each with its [Status]. */
abstract class c_2<ResourceT> {
  abstract fun a(): Status
}
