package androidx.compose.animation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater

object s_2 {
    /**
     * Runs a layout's modifier materializer (lambda) on the node composer is building, then opens
     * the content group under key.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(composer: Composer, lambda: Any, composer2: Composer, changed: Int, key: Int) {
        (lambda as androidx.compose.runtime.internal.ComposableLambda).invoke(SkippableUpdater<Any?>(composer), composer2, changed)
        composer.startReplaceableGroup(key)
    }
}
