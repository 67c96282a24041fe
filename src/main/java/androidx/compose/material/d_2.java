package androidx.compose.material;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

/**
 * Shared step of an inlined layout: applies the modifier's materializer to the node being
 * built (updater is the boxed SkippableUpdater), then opens the content group under key.
 */
public final class d_2 {
    private d_2() {
    }

    @SuppressWarnings("unchecked")
    public static void a(int changed, Object materializer, Object updater, Composer composer, int key) {
        // A plain cast: a composable lambda is a Function3 here, though Kotlin's arity check takes it for a Function2.
        ((Function3) materializer).invoke(updater, composer, Integer.valueOf(changed));
        composer.startReplaceableGroup(key);
    }
}
