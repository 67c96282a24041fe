package androidx.compose.animation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater

object e {
    /**
     * The lambda runs with composer wrapped in a SkippableUpdater, and only after that is the group
     * key started.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(composer: Composer, lambda: Any, composer2: Composer, changed: Int, key: Int) {
        (lambda as Function3<Any?, Any?, Any?, Any?>).invoke(SkippableUpdater<Any?>(composer), composer2, changed)
        composer.startReplaceableGroup(key)
    }
}
