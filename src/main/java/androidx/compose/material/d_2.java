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
    public static void a(int changed, Function3 materializer, Object updater, Composer composer, int key) {
        materializer.invoke(updater, composer, Integer.valueOf(changed));
        composer.startReplaceableGroup(key);
    }
}
