/*
 * Holds a button label and its text styling, and when invoked in a RowScope draws the label
 * through AppText inside a Box that fills the available space and centers it.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import widget.AppText

/**
 * Content of a button: a centered label with a configurable
 * font size, font weight and text alignment.
 */
class ButtonLabelContent(
    private val label: String,
    private val fontSize: TextUnit,
    private val fontWeight: FontWeight,
    private val textAlign: TextAlign
) {
    @Composable
     operator fun RowScope.invoke() {
        // Filling the whole size lets Alignment.Center put the label in the middle of the button's
        // area rather than at the row's start.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = label,
                fontSize = fontSize,
                fontWeight = fontWeight,
                textAlign = textAlign
            )
        }
    }
}
