package androidx.compose.animation;

import androidx.compose.runtime.B0_2;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class s_2 {
    public static void a(androidx.compose.runtime.f_2 composer, ComposableLambdaImpl lambda,
            androidx.compose.runtime.f_2 composer2, Integer changed, int key) {
        lambda.invoke(new B0_2(composer), composer2, changed);
        composer.v(key);
    }
}
