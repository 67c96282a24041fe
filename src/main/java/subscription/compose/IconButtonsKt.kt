/*
 * Wraps a Material3 IconButton whose content is a text glyph drawn by StyledText, mapping the four
 * colour arguments onto the button's enabled and disabled colours. ActionButton looks up a string
 * resource and hands every argument to ActionIcon unchanged, so both entry points render the same
 * way.
 */
package subscription.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import theme.IconButtonPadding

/**
 * Resolves the string resource and passes it on to ActionIcon. Here disabledSize defaults to
 * size, as in ActionIcon, and it is always passed on. So a disabled button keeps the same
 * glyph size unless disabledSize is set.
 */
@Composable
fun ActionButton(
    @androidx.annotation.StringRes id: Int,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    size: Dp = Dp.Unspecified,
    fontSize: TextUnit,
    fontFamily: FontFamily = defaultTextStyle.current,
    containerColor: Color = Color.Transparent,
    disabledColor: Color = color.copy(alpha = 0.5f),
    disabledSize: Dp = size,
    disabledContainerColor: Color = containerColor,
    contentPadding: PaddingValues = IconButtonPadding,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    // Arguments are passed by position, so their order must match ActionIcon's parameter list
    // exactly; swapping two of the same type, such as color and disabledColor, would still
    // compile.
    ActionIcon(
        stringResource(id),
        modifier,
        color,
        size,
        fontSize,
        fontFamily,
        containerColor,
        disabledColor,
        disabledSize,
        disabledContainerColor,
        contentPadding,
        enabled,
        interactionSource,
        onClick
    )
}

/**
 * Unlike ActionButton, modifier, color and enabled have no defaults here. disabledColor defaults
 * to color at half alpha, so opaque white becomes white at 0.5 alpha, and disabledContainerColor
 * follows containerColor.
 */
@Composable
fun ActionIcon(
    icon: String,
    modifier: Modifier,
    color: Color,
    size: Dp = Dp.Unspecified,
    fontSize: TextUnit,
    fontFamily: FontFamily = defaultTextStyle.current,
    containerColor: Color = Color.Transparent,
    disabledColor: Color = color.copy(alpha = 0.5f),
    disabledSize: Dp = size,
    disabledContainerColor: Color = containerColor,
    contentPadding: PaddingValues = IconButtonPadding,
    enabled: Boolean,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    // The interaction source goes to the button, so a caller supplying its own can observe
    // presses, while the default one is remembered across recompositions. The chosen Dp reaches
    // StyledText's fontSize as a raw float and the TextUnit goes to textSize; with the default
    // Dp.Unspecified that float is NaN.
    IconButton(
        onClick,
        modifier,
        enabled,
        IconButtonDefaults.iconButtonColors(
            containerColor = containerColor,
            contentColor = color,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledColor
        ),
        interactionSource
    ) {
        // The icon glyph size follows the enabled state
        StyledText(
            icon,
            Modifier
                .fillMaxSize(1f)
                .padding(contentPadding),
            fontSize = (if (enabled) size else disabledSize).value,
            textSize = fontSize,
            fontFamily = fontFamily
        )
    }
}
