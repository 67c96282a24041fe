@file:JvmName("TextFieldValues")

package com.lormeren.video.business.ralmevel

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * A TextFieldValue for the Java lambdas, which can't call its constructor (TextRange is an inline
 * class): [text] with the selection packed as TextRangeKt.TextRange returns it, start in the high
 * 32 bits and end in the low ones.
 */
fun textFieldValue(text: String, selection: Long): TextFieldValue =
    TextFieldValue(text, TextRange((selection shr 32).toInt(), (selection and 0xFFFFFFFFL).toInt()))
