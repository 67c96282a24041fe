package theme

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** The brand colours of the enclosing theme, as the editor screens' pill buttons read them. */
object BrandColors {
    val primary: Color
        @Composable @ReadOnlyComposable get() = themeColors.primary
}

/** The brand's primary colour of the enclosing theme. */
val PrimaryColor: Color
    @Composable @ReadOnlyComposable get() = themeColors.primary

/** Gives the texts of [content] the icon font as their default font family. */
@Composable
fun ProvideIconFont(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalTextStyle provides LocalTextStyle.current.copy(fontFamily = iconFontFamily),
        content = content,
    )
}
