package theme

import androidx.compose.runtime.Composer
import app.theme.ThemeColorAccessors

/** The colours of a main (full page) view; each is a packed Color value, as Java passes colours. */
class MainViewStyle(@JvmField val barColor: Long)

/** The main view style of the current theme, for the compiled-Compose Java sources. */
object MainViewStyleAccessors {
    // The top bar sits on the page, so it takes the page background.
    @JvmStatic
    fun getMainViewStyle(composer: Composer): MainViewStyle =
        MainViewStyle(ThemeColorAccessors.getColors(composer).bg_a.value.toLong())
}
