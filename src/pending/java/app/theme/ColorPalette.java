package app.theme;

import androidx.compose.ui.graphics.I0_2;

// ── Theme data ──

/**
 * <p>Shared color constants.
 */
public final class ColorPalette {

    /**
     * Color values from I0_2.c, stored as long and set once when the class loads.
     */
    public static final long defaultColor;
    public static final long disabledColor;

    static {
        I0_2.c(4279901216L);
        defaultColor = I0_2.c(4281479741L);
        disabledColor = I0_2.c(4294178298L);
        I0_2.c(4294594625L);
    }
}
