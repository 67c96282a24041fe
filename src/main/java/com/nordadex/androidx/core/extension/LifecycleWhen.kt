@file:Suppress("DEPRECATION")

package com.nordadex.androidx.core.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Runs block in the owner's lifecycle scope once the owner is at least CREATED; the block is
 * suspended while the owner is below that state and cancelled when the owner is destroyed.
 */
fun LifecycleOwner.launchWhenCreated(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launchWhenCreated(block)

/** Like launchWhenCreated, for the STARTED state. */
fun LifecycleOwner.launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launchWhenStarted(block)

/** Like launchWhenCreated, for the RESUMED state. */
fun LifecycleOwner.launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launchWhenResumed(block)
