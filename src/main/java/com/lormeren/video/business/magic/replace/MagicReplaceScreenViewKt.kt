/*
 * Builds the magic replace editing screen in Jetpack Compose. MagicReplaceScreenContent stacks a
 * top bar, a render area, a bottom control panel, a toolbar and a text-entry row that sits above
 * the soft keyboard. The panel, MagicReplaceScreenView, holds no state of its own: every selection
 * and progress value arrives as a parameter and every tap leaves through a callback, so the caller
 * must feed the new state back in. The text row, EditContentWhenKeyBoardVisible, wraps
 * MagicTextField and is shown or hidden by the direction the ime inset is moving. Text enters as
 * editContentText and leaves through MaxLengthTextFilter toward onEditContentChanged.
 */
@file:JvmName("MagicReplaceScreenViewKt")

package com.lormeren.video.business.magic.replace

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.DaubSeekBar
import com.lormeren.video.composable.FunctionItem
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import iconfont.IconFontText
import kotlinx.coroutines.android.awaitFrame
import widget.AppText as ResText
import theme.appColors

/**
 * Draws the bottom panel from top to bottom: a header with a confirm icon, the two-sided
 * DaubSeekBar, and a pair of mode items. It keeps no state, so a tap only shows up on screen once
 * the caller passes the changed isAutoModeSelected, isDaubLeftSelected or progress values back in.
 */
@Composable
fun MagicReplaceScreenView(
    modifier: Modifier,
    progressCallback: (Int, Float) -> Unit,
    onSliderThumbPressed: (Boolean) -> Unit,
    onAutoModeSelected: (Boolean) -> Unit,
    onDaubModeSelected: (Boolean) -> Unit,
    onDaubConfirm: () -> Unit,
    isAutoModeSelected: Boolean,
    isDaubLeftSelected: Boolean,
    leftProgress: Float,
    rightProgress: Float
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth()
        ) {
            // The 50dp horizontal padding keeps the centered single-line text clear of the 24sp
            // icon placed at the end of the same 56dp box.
            ResText(
                2131886269,
                Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 50.dp),
                color = appColors().textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.W300,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            // This icon is the only path to onDaubConfirm in this panel; the caller wraps it again
            // in MagicReplaceScreenContent without adding any behaviour.
            IconFontText(
                2131887401,
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp),
                color = appColors().textPrimary,
                fontSize = 24.sp,
                onClick = {
                    onDaubConfirm()
                }
            )
        }

        Spacer(modifier = Modifier.height(7.dp))

        // Both progress values and the left/right selection are passed straight through. Slider
        // changes go to progressCallback unchanged, as an Int and a Float, and presses of the
        // thumb go to onSliderThumbPressed.
        DaubSeekBar(
            Modifier.fillMaxWidth(),
            2131887348,
            2131887350,
            isDaubLeftSelected,
            onDaubModeSelected,
            leftProgress,
            rightProgress,
            onValueChange = progressCallback,
            onSliderThumbPressed = onSliderThumbPressed
        )

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // The two items are highlighted from the same flag, one with isAutoModeSelected and
            // the other with its negation, so exactly one of them is highlighted at any time. Each
            // tap reports a fixed value (true here, false for the second item) rather than
            // toggling the current one.
            FunctionItem(
                2131887325,
                2131886294,
                isHighlighted = isAutoModeSelected,
                onClick = {
                    onAutoModeSelected(true)
                }
            )
            Spacer(modifier = Modifier.width(16.dp))
            FunctionItem(
                2131887342,
                2131886590,
                isHighlighted = !isAutoModeSelected,
                onClick = {
                    onAutoModeSelected(false)
                }
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * A multi-line text field built on BasicTextField with the Material3 DecorationBox. readOnly,
 * singleLine and minLines are fixed rather than exposed as parameters. The minimum height is
 * lowered to 20dp so that the caller's modifier decides the height.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MagicTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle,
    placeholder: @Composable (() -> Unit)?,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = TextFieldDefaults.shape,
    colors: TextFieldColors,
) {
    // The same interactionSource goes to both the field and DecorationBox, so the focus state of
    // the field chooses between the focused and unfocused colors. DecorationBox gets value.text,
    // which it uses to decide whether the placeholder shows. The cursor is always drawn in white,
    // whatever textStyle and colors are passed.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.defaultMinSize(
            minWidth = TextFieldDefaults.MinWidth,
            minHeight = 20.dp
        ),
        enabled = enabled,
        readOnly = false,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = false,
        maxLines = maxLines,
        minLines = 1,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(Color.White),
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = value.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = false,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                placeholder = placeholder,
                shape = shape,
                colors = colors
            )
        }
    )
}

/**
 * Preview of the text field alone, with an empty value and no-op callbacks. It uses a fixed 104dp
 * height where the real screen uses a minimum height.
 */
@Composable
@Preview(showBackground = true)
fun MagicTextFieldPreview() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        MagicTextField(
            value = TextFieldValue(""),
            textStyle = TextStyle(
                color = appColors().textPrimary,
                fontSize = 14.sp,
                lineHeight = 20.sp
            ),
            modifier = Modifier
                .fillMaxWidth()
                .height(104.dp)
                .focusRequester(FocusRequester())
                .clip(RoundedCornerShape(22.dp))
                .background(appColors().inputBackground),
            colors = TextFieldDefaults.colors(
                focusedTextColor = appColors().textPrimary,
                unfocusedTextColor = appColors().textPrimary,
                focusedContainerColor = appColors().inputBackground,
                unfocusedContainerColor = appColors().inputBackground,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {}),
            onValueChange = {},
            placeholder = {}
        )
    }
}

/**
 * The row shows a close icon and the text field. When visible becomes true it focuses the field
 * and opens the keyboard. The text is not held here: value comes from the caller, and every edit
 * goes back through onValueChange.
 */
@Composable
fun EditContentWhenKeyBoardVisible(
    visible: Boolean,
    modifier: Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onDone: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so that the modifier on the field and the effect below refer to the same
    // requester across recompositions.
    val focusRequester = remember { FocusRequester() }
    // The effect sits inside the if, so it leaves composition when visible turns false and starts
    // again each time visible turns true. Focus and the keyboard are therefore requested once per
    // showing, even though its key never changes.
    if (visible) {
        LaunchedEffect(focusRequester) {
            focusRequester.requestFocus()
            // let the focused field attach before the keyboard is requested
            awaitFrame()
            keyboardController?.show()
        }
    }
    // It fades in on show and, on hide, slides down by its own full height, since the target
    // offset is the measured height it.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = slideOutVertically(targetOffsetY = { it })
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // Only hides the keyboard. In MagicReplaceScreenContent the row then goes away because
            // the shrinking ime inset turns visible false.
            IconFontText(
                2131887404,
                fontSize = 28.sp,
                onClick = {
                    keyboardController?.hide()
                }
            )
            Spacer(modifier = Modifier.width(14.dp))
            // heightIn lets the field grow past 104dp as more lines are entered, because maxLines
            // is left at its default. The Done action on the keyboard calls onDone and does not
            // hide the keyboard itself.
            MagicTextField(
                value = value,
                onValueChange = onValueChange,
                textStyle = TextStyle(
                    color = appColors().textPrimary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 104.dp)
                    .focusRequester(focusRequester)
                    .clip(RoundedCornerShape(22.dp))
                    .background(appColors().inputBackground),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = appColors().textPrimary,
                    unfocusedTextColor = appColors().textPrimary,
                    focusedContainerColor = appColors().inputBackground,
                    unfocusedContainerColor = appColors().inputBackground,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    onDone()
                }),
                placeholder = {
                    if (value.text.isEmpty()) {
                        Text(text = "")
                    }
                }
            )
        }
    }
}

/**
 * Preview that relies on the defaults: no text field shown, auto mode selected, both progress
 * values at 0.5, and undo and redo disabled.
 */
@Preview
@Composable
fun MagicReplaceScreenPreview() {
    MagicReplaceScreenContent(
        renderContent = {},
        onLeadingContentClick = {},
        onTrailingContentClick = {},
        onTextFiledDone = {},
        onKeyBoardChanged = {},
        progressCallback = { _, _ -> },
        onSliderThumbPressed = {},
        onAutoModeSelected = {},
        onDaubModeSelected = {},
        onDaubConfirm = {}
    )
}

/**
 * The screen layout. The top bar holds close and confirm buttons. The content area is a
 * ConstraintLayout with the render area, the bottom panel, a touch-blocking overlay, the
 * text-entry box and the toolbar. Children declared later draw on top of earlier ones. Most state
 * is hoisted to the caller; only the keyboard tracking and the text field value live here.
 */
@Composable
fun MagicReplaceScreenContent(
    renderContent: @Composable () -> Unit,
    onLeadingContentClick: () -> Unit,
    onTrailingContentClick: () -> Unit,
    onTextFiledDone: () -> Unit,
    isTextFieldShow: Boolean = false,
    onKeyBoardChanged: (isKeyBoardShow: Boolean) -> Unit,
    editContentText: String = "",
    onEditContentChanged: (String) -> Unit = {},
    isTrailingEnable: Boolean = true,
    progressCallback: (Int, Float) -> Unit,
    onSliderThumbPressed: (Boolean) -> Unit,
    onAutoModeSelected: (Boolean) -> Unit,
    onDaubModeSelected: (Boolean) -> Unit,
    onDaubConfirm: () -> Unit,
    isAutoModeSelected: Boolean = true,
    isDaubLeftSelected: Boolean = true,
    leftProgress: Float = 0.5f,
    rightProgress: Float = 0.5f,
    onRedo: () -> Unit = {},
    onUndo: () -> Unit = {},
    onRedoEnable: Boolean = false,
    onUndoEnable: Boolean = false
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    AppScaffold(
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When the text field is shown the keyboard is hidden first, then the callback
                // runs; otherwise only the callback runs.
                IconButton(onClick = {
                    if (isTextFieldShow) {
                        keyboardController?.hide()
                    }
                    onLeadingContentClick()
                }) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
                // Behaves like the close button, but can be disabled through isTrailingEnable.
                IconButton(
                    onClick = {
                        if (isTextFieldShow) {
                            keyboardController?.hide()
                        }
                        onTrailingContentClick()
                    },
                    enabled = isTrailingEnable
                ) {
                    Icon(Icons.Default.Check, contentDescription = null)
                }
            }
        },
    ) { padding ->
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // renderRef and panelRef are tied together: the render box stretches from the parent
            // top down to the top of the panel. The edit box is pinned to the parent bottom, and
            // the toolbar sits on top of the panel.
            val (renderRef, panelRef, editRef, toolRef) = createRefs()

            // Dimension.fillToConstraints makes the render area take exactly the height left above
            // the panel, so it shrinks when the panel grows.
            Box(
                modifier = Modifier.constrainAs(renderRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(panelRef.top)
                    height = Dimension.fillToConstraints
                }
            ) {
                renderContent()
            }

            // The panel height comes from its content; only the bottom edge is constrained.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(appColors().panelBackground)
                    .constrainAs(panelRef) {
                        bottom.linkTo(parent.bottom)
                    }
            ) {
                MagicReplaceScreenView(
                    modifier = Modifier.fillMaxWidth(),
                    progressCallback = progressCallback,
                    onSliderThumbPressed = onSliderThumbPressed,
                    onAutoModeSelected = onAutoModeSelected,
                    onDaubModeSelected = onDaubModeSelected,
                    onDaubConfirm = {
                        onDaubConfirm()
                    },
                    isAutoModeSelected = isAutoModeSelected,
                    isDaubLeftSelected = isDaubLeftSelected,
                    leftProgress = leftProgress,
                    rightProgress = rightProgress
                )
            }

            // The overlay has no constraints, so it is placed at the parent origin and fillMaxSize
            // covers the whole layout. It is declared after the render area and the panel, so it
            // sits above them. The edit box and the toolbar are declared later and stay above it.
            if (isTextFieldShow) {
                // swallows touches on the content while the text field is shown
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                )
            }

            // Pinned to the parent bottom like the panel and declared after it, so the text row
            // draws over the panel. Its bottom padding lifts it above the keyboard.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(appColors().panelBackground)
                    .constrainAs(editRef) {
                        bottom.linkTo(parent.bottom)
                    }
            ) {
                // Resets to isTextFieldShow each time that flag changes. While the ime inset then
                // holds steady this value is kept, so opening the field shows the row before the
                // keyboard has appeared.
                val isKeyBoardShow = remember(isTextFieldShow) { mutableStateOf(isTextFieldShow) }
                // the keyboard counts as shown while the ime inset grows, hidden once it shrinks
                val lastImeBottom = remember { mutableStateOf(0) }
                // The current ime bottom inset in pixels, which is 0 while no keyboard is shown.
                val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
                // Example: with last 0 and current 300, the inset is rising, so the value becomes
                // true. At 800 against 800 the value is kept. At 500 against 800 the inset is
                // falling, so the value becomes false and the row animates out. lastImeBottom is
                // not keyed, so it carries over when isTextFieldShow changes.
                isKeyBoardShow.value = if (imeBottom > lastImeBottom.value) {
                    true
                } else if (imeBottom == lastImeBottom.value) {
                    isKeyBoardShow.value
                } else {
                    false
                }
                // This has to be stored after the comparison; otherwise the next recomposition
                // would compare the inset with itself and see no change.
                lastImeBottom.value = imeBottom
                // This is called on every recomposition of this box, so the caller also receives
                // repeated values that have not changed.
                onKeyBoardChanged(isKeyBoardShow.value)

                // The scaffold padding already lifts the layout, so only the part of the keyboard
                // beyond it is added. Example: an ime padding of 300dp minus a scaffold bottom of
                // 24dp gives 276dp. With the keyboard closed, 0dp minus 24dp gives a negative
                // value, which max clamps to 0dp.
                val bottomPadding = WindowInsets.ime.asPaddingValues().calculateBottomPadding() -
                        padding.calculateBottomPadding()

                // The field value is kept here so that the selection survives recomposition.
                // lastText records the last editContentText copied into it.
                val textFieldValue = remember { mutableStateOf(TextFieldValue("")) }
                val lastText = remember { mutableStateOf("") }
                // Only a changed editContentText replaces the field value, with the cursor placed
                // at the end. For example, "ab" gives TextRange(2). Equal text leaves the current
                // value and selection untouched. lastText is also given to the filter below.
                if (editContentText != lastText.value) {
                    textFieldValue.value = TextFieldValue(
                        text = editContentText,
                        selection = TextRange(editContentText.length)
                    )
                    lastText.value = editContentText
                }

                // The filter is built from the callback and both state holders. It is remembered
                // per onEditContentChanged, so passing a different callback creates a new filter.
                EditContentWhenKeyBoardVisible(
                    visible = isKeyBoardShow.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = max(0.dp, bottomPadding)),
                    value = textFieldValue.value,
                    onValueChange = remember(onEditContentChanged) { MaxLengthTextFilter(onEditContentChanged, textFieldValue, lastText) },
                    onDone = onTextFiledDone
                )
            }

            // The toolbar is used only for undo and redo here: playback and seeking are switched
            // off with null callbacks and zero positions.
            ToolBar(
                modifier = Modifier.constrainAs(toolRef) {
                    bottom.linkTo(panelRef.top)
                },
                type = ToolBarType.TOOL,
                isPlaying = false,
                onClickPlay = null,
                videoCurrPos = 0L,
                videoDuration = 0L,
                onSeekChange = null,
                onSeekFinished = null,
                onRedo = onRedo,
                onUndo = onUndo,
                onRedoEnable = onRedoEnable,
                onUndoEnable = onUndoEnable
            )
        }
    }
}
