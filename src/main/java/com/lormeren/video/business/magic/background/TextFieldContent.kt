/*
 * Decoration lambda for a basic text field. Each call wraps the given inner field in Material 3's
 * TextFieldDefaults.DecorationBox, using the held value, enabled flag, transformation, interaction
 * source, label content, shape and colors. The file-level opt-in covers the experimental Material
 * 3 API this relies on.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lormeren.video.business.magic.background

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

class TextFieldContent(
    val value: TextFieldValue,
    val enabled: Boolean,
    val visualTransformation: VisualTransformation,
    val interactionSource: MutableInteractionSource,
    val label: @Composable () -> Unit,
    val shape: Shape,
    val colors: TextFieldColors,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        val contentPadding = PaddingValues(
            start = 16.dp,
            top = 12.dp,
            end = 16.dp,
            bottom = 12.dp
        )
        // The arguments are positional, so their order must match DecorationBox's parameter list.
        // The value text lets it tell an empty field from a filled one, and the interaction source
        // drives the focused colors.
        TextFieldDefaults.DecorationBox(
            value.text,
            innerTextField,
            enabled,
            false,
            visualTransformation,
            interactionSource,
            false,
            null,
            label,
            null,
            null,
            null,
            null,
            null,
            shape,
            colors,
            contentPadding
        )
    }
}
