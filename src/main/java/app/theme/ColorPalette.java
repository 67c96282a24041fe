package app.theme;

import androidx.compose.ui.graphics.ColorKt;

// ── Theme data ──

/**
 * <p>Shared color constants.
 */
public final class ColorPalette {

    /**
     * Color values from ColorKt.Color, stored as long and set once when the class loads.
     */
    public static final long defaultColor;
    public static final long disabledColor;

    static {
        ColorKt.Color(4279901216L);
        defaultColor = ColorKt.Color(4281479741L);
        disabledColor = ColorKt.Color(4294178298L);
        ColorKt.Color(4294594625L);
    }
}
