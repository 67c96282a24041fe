package app.media;

import android.graphics.Color;

/**
 * Colour strings of the editor ("#RRGGBB" or "#AARRGGBB", as android.graphics.Color reads them)
 * split into 0..255 channels for the engine.
 */
public final class ColorUtils2 {

    private ColorUtils2() {
    }

    /** Red, green, blue and alpha of the colour. */
    public static int[] parseColor(String color) {
        int value = Color.parseColor(color);
        return new int[]{Color.red(value), Color.green(value), Color.blue(value), Color.alpha(value)};
    }

    /** Red, green and blue of the colour. */
    public static int[] toRgbArray(String color) {
        int value = Color.parseColor(color);
        return new int[]{Color.red(value), Color.green(value), Color.blue(value)};
    }
}
