package androidx.compose.material;

import androidx.compose.runtime.Composer;

/**
 * Shared end of an inlined layout such as Row, Column or Box: closes the content group, the
 * layout node, the layout group and the outer group of the layout function.
 */
public final class g_2 {
    private g_2() {
    }

    public static void a(Composer composer) {
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
    }
}
