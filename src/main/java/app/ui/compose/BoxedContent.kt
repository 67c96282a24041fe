/*
 * Wraps composable content in a full-width box of fixed aspect ratio, centring the content inside.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class BoxedContent(private val content: @Composable () -> Unit) {

    @Composable
    operator fun invoke() {
        // Height is width divided by 1.339394, so a 360 dp wide box is about 268.8 dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.339394f),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}
