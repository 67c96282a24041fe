package androidx.compose.animation;

import kotlin.jvm.functions.Function2;

public final class r_2 {
    public static void a(int key, androidx.compose.runtime.f_2 composer, int flags, Function2 block) {
        composer.o(key);
        composer.k(flags, block);
    }
}
