package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * The theme colours by role: [current] inside composition follows the enclosing AppTheme;
 * [Default] and [palette] are the light palette, for code outside composition.
 */
object AppColors {
    val Default: ThemeColors get() = LightAppColors
    val palette: ThemeColors get() = LightAppColors
    val current: ThemeColors
        @Composable @ReadOnlyComposable get() = themeColors
}

/** The theme as the screens read it: AppTheme.colors inside composition, or the fixed palettes. */
object AppTheme {
    val colors: ThemeColors
        @Composable @ReadOnlyComposable get() = themeColors
    val defaultColors: ThemeColors get() = LightAppColors
    val palette: ThemeColors get() = LightAppColors
}
