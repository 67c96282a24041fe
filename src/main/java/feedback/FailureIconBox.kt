package feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The round failure mark above a failure message: a red disc with an exclamation mark, with
 * [content] drawn over it.
 */
@Composable
fun FailureIconBox(content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(Color(0xFFFA4F41)),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "!", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        content()
    }
}
