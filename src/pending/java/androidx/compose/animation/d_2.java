package androidx.compose.animation;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class d_2 {
    /**
     * Calls o with key before k with flags and block. r_2 does the same on f_2.
     */
    public static void a(int key, ComposerImpl composerImpl, int flags, Function2 block) {
        composerImpl.o(key);
        composerImpl.k(flags, block);
    }
}
