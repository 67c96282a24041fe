package widget

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/** A line of text read from a string resource. */
@Composable
fun ResourceText(
    @StringRes textRes: Int,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
) {
    Text(
        text = stringResource(textRes),
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = lineHeight,
    )
}

/** The form the editor's bars call: the string resource [id] at [fontSizeSp], in [fontFamily] when given. */
@Composable
fun ResourceText(
    @StringRes id: Int,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSizeSp: TextUnit,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
) {
    androidx.compose.material3.Text(
        text = stringResource(id),
        modifier = modifier,
        color = color,
        fontSize = fontSizeSp,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
    )
}
