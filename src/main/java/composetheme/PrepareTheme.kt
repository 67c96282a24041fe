package composetheme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.lormeren.video.R

/** The fonts of the app's themes: text (regular and bold), the subscription pages, icon glyphs. */
private val themeFonts = listOf(
    FontFamily(Font(R.font.roboto_medium)),
    FontFamily(Font(R.font.roboto_bold)),
    FontFamily(Font(R.font.ping)),
    FontFamily(Font(R.font.iconfont)),
)

/**
 * Loads the fonts the app's themes draw with into the composition's font cache once, so a screen's
 * text does not wait on them when it first draws.
 */
@Composable
fun prepareTheme() {
    val resolver = LocalFontFamilyResolver.current
    LaunchedEffect(resolver) {
        themeFonts.forEach { resolver.preload(it) }
    }
}
