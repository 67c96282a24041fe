/*
 * A one-argument function whose behavior depends on mode. Mode 0 casts arg to an ExoPlayer and
 * wraps it in a PlayerDisposable for a Compose DisposableEffect scope. Any other mode reports
 * whether the argument is in the collection held by arg.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.DisposableEffectScope
import com.google.android.exoplayer2.ExoPlayer

class ExoPlayerDisposableEffect(val arg: Any?, val mode: Int) :
    Function1<Any?, Any?> {

    override fun invoke(disposableEffectScope: Any?): Any? {
        return when (mode) {
            0 -> createPlayerDisposable(disposableEffectScope)
            else -> isContainedInArg(disposableEffectScope)
        }
    }

    private fun createPlayerDisposable(disposableEffectScope: Any?): Any {
        val player = arg as ExoPlayer
        // This cast only checks the scope's type, and a wrong type throws ClassCastException.
        disposableEffectScope as DisposableEffectScope
        return PlayerDisposable(player)
    }

    // arg holds a collection here; reports whether the element is part of it
    private fun isContainedInArg(element: Any?): Any {
        return (arg as Collection<*>).contains(element)
    }
}
