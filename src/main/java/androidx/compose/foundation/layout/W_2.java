package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** The app's R8 outline of a Spacer call: an empty box sized by modifier, composed on composer. */
public final class W_2 {
    private W_2() {
    }

    public static void a(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
