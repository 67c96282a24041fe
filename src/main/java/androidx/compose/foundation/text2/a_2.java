package androidx.compose.foundation.text2;

import androidx.compose.runtime.Composer;

/**
 * The app's R8 outline of the end of a composable body whose root is an inlined Box, Row or
 * Column: closes the last group opened in its content, then the content group, the layout node,
 * the layout group and the outer group of the layout function.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Composer composer) {
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
    }
}
