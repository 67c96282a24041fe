package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.CompletableDeferred

/**
 * A dialog result observer that completes [deferred] when the dialog closes, whatever the result;
 * kind tells the call sites apart (3: the onboarding's loading dialog).
 */
class DeferredCompleter(
    private val deferred: CompletableDeferred<Unit>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        deferred.complete(Unit)
    }
}
