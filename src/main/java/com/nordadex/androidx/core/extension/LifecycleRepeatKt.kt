/*
 * Extension helpers that launch a coroutine on the main dispatcher in the owner's lifecycleScope
 * and rerun the given block each time the lifecycle reaches the named state, cancelling it when
 * the lifecycle drops below that state.
 */
package com.nordadex.androidx.core.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lormeren.video.basic.BasicScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun Fragment.repeatOnCreated(block: suspend CoroutineScope.() -> Unit) {
    // repeatOnLifecycle suspends until the lifecycle is destroyed, so it runs in its own launched
    // coroutine and the caller returns at once.
    lifecycleScope.launch(Dispatchers.Main) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED, block)
    }
}

fun Fragment.repeatOnResumed(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch(Dispatchers.Main) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED, block)
    }
}

/**
 * This variant extends BasicScreen instead of Fragment, so it relies on that type exposing
 * lifecycleScope and lifecycle.
 */
fun BasicScreen.repeatOnStarted(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch(Dispatchers.Main) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}
