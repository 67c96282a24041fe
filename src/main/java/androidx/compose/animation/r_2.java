/*
 * Stores key as the composer's remembered value, then calls apply with flags boxed as an Integer
 * and with block, in that order.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class r_2 {
    public static void a(int key, Composer composer, int flags, Function2 block) {
        composer.updateRememberedValue(Integer.valueOf(key));
        composer.apply(Integer.valueOf(flags), block);
    }
}
