/*
 * Static access to the two theme palettes and to the AppColors currently provided through
 * ThemeDefaults.localColors.
 */
package app.theme;

import androidx.compose.runtime.Composer;

import kotlin.jvm.JvmName;

// ── Theme colors access ──

public final class ThemeColorAccessors {
    public static final AppColors lightColors = ThemeDefaults.lightColors;
    public static final AppColors darkColors = ThemeDefaults.darkColors;

    @JvmName(name = "getColors")
    public static AppColors getColors(Composer composer) {
        // Reads the nearest provided value; with no provider, the default of localColors yields
        // lightColors.
        return (AppColors) composer.consume(ThemeDefaults.localColors);
    }
}
