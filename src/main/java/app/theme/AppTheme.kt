/*
 * Wraps composable content in a Material 3 theme whose palette and font follow a dark flag, which
 * defaults to the system setting. One palette from ThemeDefaults feeds both the Material colour
 * scheme and the ThemeDefaults.localColors local, so descendants read the full palette from that
 * local.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import subscription.compose.defaultTextStyle as LocalDefaultTextStyle
import com.lormeren.video.R

object AppTheme {
    // The compiled-Compose Java (ContentLambda) calls this as AppTheme.render.
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @JvmName("render")
    @Composable
    fun applyTheme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit,
    ) {
        // Only primary_a, white and bg_a go into the Material scheme, so other Material roles keep
        // the base scheme's values.
        val colors = if (darkTheme) ThemeDefaults.darkColors else ThemeDefaults.lightColors

        // Dark mode uses the bold Roboto face and light mode the medium one.
        val fontFamily = FontFamily(Font(if (darkTheme) R.font.roboto_bold else R.font.roboto_medium))

        // The base scheme follows the palette's own isDarkTheme flag. Font padding is merged into
        // the inherited text style. Disabling minimum interactive enforcement stops Material from
        // padding small controls up to its minimum touch size.
        MaterialTheme(
            colorScheme = if (colors.isDarkTheme) darkColorScheme(primary = colors.primary_a, onPrimary = colors.white, background = colors.bg_a) else lightColorScheme(primary = colors.primary_a, onPrimary = colors.white, background = colors.bg_a),
            content = {
                CompositionLocalProvider(
                    ThemeDefaults.localColors provides colors,
                    LocalDefaultTextStyle provides fontFamily,
                    LocalTextStyle provides LocalTextStyle.current.merge(
                        TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = true)),
                    ),
                    LocalMinimumInteractiveComponentEnforcement provides false,
                    content = content,
                )
            },
        )
    }
}
