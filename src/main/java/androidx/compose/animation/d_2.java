package androidx.compose.animation;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class d_2 {
    /**
     * Remembers key, then applies block to the node with flags. r_2 does the same on a Composer.
     */
    public static void a(int key, ComposerImpl composerImpl, int flags, Function2 block) {
        composerImpl.updateRememberedValue(Integer.valueOf(key));
        composerImpl.apply(Integer.valueOf(flags), block);
    }
}
