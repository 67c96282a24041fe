package L

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** The app's outline of painterResource called with an explicit composer (L.b_2.a(composer, id)). */
object b_2 {
    @JvmStatic
    fun a(composer: Composer, id: Int): Painter {
        val content: @Composable () -> Painter = { painterResource(id) }
        @Suppress("UNCHECKED_CAST")
        return (content as (Composer, Int) -> Painter).invoke(composer, 0)
    }
}
