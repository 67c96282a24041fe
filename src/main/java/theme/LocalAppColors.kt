package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * The role colours of the enclosing AppTheme, read as LocalAppColors.current like a composition
 * local.
 */
object LocalAppColors {
    val current: ThemeColors
        @Composable @ReadOnlyComposable get() = themeColors
}
