package androidx.compose.foundation.text;

import androidx.compose.runtime.Composer;

/**
 * Shared step between two remembered values of one composable: closes the group of the previous
 * value, opens the group of the next one (key) and returns what was remembered there
 * (Composer.Empty the first time).
 */
public final class v_2 {
    private v_2() {
    }

    public static Object b(Composer composer, int key) {
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(key);
        return composer.rememberedValue();
    }
}
