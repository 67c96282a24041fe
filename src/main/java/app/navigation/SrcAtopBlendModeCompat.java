/*
 * Returns the ordinal of the platform constant BlendMode.SRC_ATOP.
 */
package app.navigation;

import android.graphics.BlendMode;

public final class SrcAtopBlendModeCompat {
    public static int srcAtopOrdinal() {
        return BlendMode.SRC_ATOP.ordinal();
    }
}
