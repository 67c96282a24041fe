/*
 * Returns the ordinal of the platform constant BlendMode.SRC_OUT.
 */
package app.navigation;

import android.graphics.BlendMode;

public final class SrcOutBlendModeCompat {
    public static int srcOutOrdinal() {
        return BlendMode.SRC_OUT.ordinal();
    }
}
