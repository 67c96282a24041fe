package com.nordadex.androidx.core.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block once in the fragment's lifecycle scope: it is cancelled when the fragment is
 * destroyed.
 */
fun Fragment.launchWithLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(block = block)
