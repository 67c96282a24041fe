/*
 * Static wrappers: the ordinal of BlendMode.XOR, and View.setTransitionVisibility taking the
 * visibility before the view.
 */
package app.navigation;

import android.graphics.BlendMode;
import android.view.View;

public final class ViewTransitionHelper {
    public static int xorOrdinal() {
        return BlendMode.XOR.ordinal();
    }

    public static void setTransitionVisibility(final int visibility, final View view) {
        view.setTransitionVisibility(visibility);
    }
}
