/*
 * Provides one fixed font family to composable content through the default text style local,
 * leaving colours and the Material theme untouched.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import subscription.compose.defaultTextStyle as LocalDefaultTextStyle
import com.lormeren.video.R

internal object ThemeProvider {

    /**
     * Built once when the object initialises and shared by every call.
     */
    @JvmField val fontFamily = FontFamily(Font(R.font.ping))

    @JvmStatic
    @Composable
    fun provideTheme(
        content: @Composable () -> Unit,
    ) {
        // Only this local is overridden; all others inherit from the enclosing composition.
        CompositionLocalProvider(
            LocalDefaultTextStyle provides fontFamily,
        ) {
            content()
        }
    }
}
