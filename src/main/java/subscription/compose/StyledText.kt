/*
 * Draws one line of centered text inside a Box, taking the font family from a composition local by
 * default. StyledStringResText resolves a string resource through StringResources and hands the
 * result to StyledText, which passes size and style on to TextComposables.AdaptiveText.
 */
package subscription.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import resources.StringResources
import app.ui.textfield.TextComposables
import com.lormeren.video.business.editor.EditorDefaultsSupplier

/**
 * Without a provided value, the default comes from invoking EditorDefaultsSupplier(3) and casting
 * the result to FontFamily, which throws if the result is another type.
 */
val defaultTextStyle = staticCompositionLocalOf<FontFamily> { EditorDefaultsSupplier(3).invoke() as FontFamily }

@Composable
@JvmName("StyledText")
fun StyledText(
    id: String,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    fontSize: Float = Float.NaN,
    textSize: TextUnit,
    textStyle: TextStyle = LocalTextStyle.current,
    fontFamily: FontFamily = defaultTextStyle.current,
    ) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {

        // fontSize defaults to NaN and is passed on unchanged together with textSize.
        TextComposables.AdaptiveText(
            text = id,
            color = color,
            fontSize = fontSize,
            textSize = textSize,
            fontFamily = fontFamily,
            alignment = TextAlign.Center,
            maxLines = 1,
            textStyle = textStyle,
        )
    }
}

/**
 * Has no textStyle parameter, so StyledText falls back to LocalTextStyle.current.
 */
@Composable
@JvmName("StyledStringResText")
fun StyledStringResText(
    @StringRes txtId: Int,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    fontSize: Float = Float.NaN,
    textSize: TextUnit,
    fontFamily: FontFamily = defaultTextStyle.current,
    ) {

        StyledText(
            id = StringResources.getString(txtId),
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            textSize = textSize,
            fontFamily = fontFamily,
        )

}
