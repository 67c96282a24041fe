package widget

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text as MaterialText

/**
 * A line of text. With [autoSize] the font shrinks by [autoSizeStep] at a time until the text fits
 * in [maxLines] (no smaller than one step); it is drawn once the size has settled.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    autoSize: Boolean = false,
    autoSizeStep: TextUnit = 1.sp,
) {
    val startSize = if (fontSize.isSpecified) fontSize else LocalTextStyle.current.fontSize
    val canShrink = autoSize && startSize.isSpecified && autoSizeStep.isSpecified && autoSizeStep.value > 0f
    val size = remember(text, startSize) { mutableStateOf(startSize) }
    val settled = remember(text, startSize) { mutableStateOf(!canShrink) }
    MaterialText(
        text = text,
        modifier = modifier.drawWithContent { if (settled.value) drawContent() },
        color = color,
        fontSize = size.value,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = if (canShrink) TextOverflow.Clip else TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = { result ->
            if (!settled.value) {
                val next = size.value.value - autoSizeStep.value
                if (result.hasVisualOverflow && next >= autoSizeStep.value) {
                    size.value = next.sp
                } else {
                    settled.value = true
                }
            }
        },
    )
}
