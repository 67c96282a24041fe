package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;

/**
 * Shared start of an inlined ConstraintLayout: opens its group (outerKey) and the group of its
 * first remembered value (rememberKey), and returns what was remembered there (Composer.Empty the
 * first time).
 */
public final class G_2 {
    private G_2() {
    }

    public static Object a(int outerKey, Composer composer, int rememberKey) {
        composer.startReplaceableGroup(outerKey);
        composer.startReplaceableGroup(rememberKey);
        return composer.rememberedValue();
    }
}
