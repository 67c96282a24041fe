package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

/**
 * The app's R8 outline of a LaunchedEffect call with one key: the block is (re)launched in
 * composition whenever key differs from the last pass.
 */
public final class C_2 {
    private C_2() {
    }

    public static void c(Composer composer, Object key, Function2 block) {
        EffectsKt.LaunchedEffect(key, block, composer, 0);
    }
}
