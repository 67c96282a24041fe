package androidx.activity.compose;

import androidx.compose.runtime.Composer;

/**
 * The app's R8 outline between two remembered values: closes the current replaceable group
 * (isNode is always false for these), opens the next one under key, and returns what was
 * remembered there (Composer.Empty the first time).
 */
public final class e {
    private e() {
    }

    public static Object b(Composer composer, boolean isNode, int key) {
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(key);
        return composer.rememberedValue();
    }
}
