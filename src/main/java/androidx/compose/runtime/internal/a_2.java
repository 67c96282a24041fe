package androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;

/**
 * The app's R8 outline of a composable lambda made in composition: the block, remembered under
 * key on composer and tracked for recomposition.
 */
public final class a_2 {
    private a_2() {
    }

    public static ComposableLambda b(Composer composer, int key, Object block) {
        return ComposableLambdaKt.composableLambda(composer, key, true, block);
    }
}
