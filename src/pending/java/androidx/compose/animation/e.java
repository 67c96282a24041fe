package androidx.compose.animation;

import androidx.compose.runtime.B0_2;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class e {
    public static void a(ComposerImpl composerImpl, ComposableLambdaImpl lambda, ComposerImpl composerImpl2,
            Integer changed, int key) {
        // The lambda runs with composerImpl wrapped in B0_2, and only after that is v called with
        // key.
        lambda.invoke(new B0_2(composerImpl), composerImpl2, changed);
        composerImpl.v(key);
    }
}
