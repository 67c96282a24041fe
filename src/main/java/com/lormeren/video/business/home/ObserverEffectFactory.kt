/*
 * Used as the body of a DisposableEffect: it does nothing on entry beyond building a
 * StringDisposableEffect from the callback and key, and returns it.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class ObserverEffectFactory(
    private val onInvoke: (String) -> Unit,
    private val key: String
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        val key = key
        return StringDisposableEffect(onInvoke, key)
    }
}
