/*
 * Builds the Compose UI for the magic background screen, with all state hoisted: every value comes
 * in as a parameter, and every change goes back out through a callback. MagicBackgroundContent is
 * the entry point. It wraps a top bar and a body in AppScaffold and hands its parameters on to
 * them. The body switches between the edit-mode panel (a seek bar plus an auto/manual pair of
 * items) and the non-edit content (recommendations plus description entry). A keyboard-attached
 * edit row requests focus and then shows the keyboard, while a tracker derives keyboard visibility
 * from changes in the IME inset. Text is capped at MAX_CHAR_COUNT by trimming characters just
 * before the cursor.
 */
@file:JvmName("MagicBackgroundScreenViewKt")
@file:Suppress("UNCHECKED_CAST")

package com.lormeren.video.business.magic.background

import android.graphics.RectF
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.DaubSeekBar
import com.lormeren.video.composable.FunctionItem
import page.PageArgument
import iconfont.IconFontText as IconFontButton
import iconfont.IconFontText as StyledStringResText
import kotlinx.coroutines.android.awaitFrame
import theme.appColors
import text.AdaptiveText

/**
 * Stateless bottom panel for edit mode: a header row with an exit icon, DaubSeekBar, and two mode
 * items below it; each control only reports through its callback and never stores what it reports.
 */
@Composable
fun BottomInEditingMode(
    modifier: Modifier,
    progressCallback: (Int, Float) -> Unit,
    onSliderThumbPressed: (isAuto: Boolean) -> Unit,
    onAutoModeSelected: (isAuto: Boolean) -> Unit,
    onDaubModeSelected: (isDaub: Boolean) -> Unit,
    onEditorExit: () -> Unit,
    isAuto: Boolean,
    isDaub: Boolean,
    progress: Float,
    thumb: Float
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title and the exit icon share one 56dp Box, so the title stays centred across the
        // full width no matter how wide the end-aligned icon is.
        Box(modifier = Modifier.height(56.dp).fillMaxWidth()) {
            AdaptiveText(
                2131886371,
                modifier = Modifier.align(Alignment.Center),
                color = appColors().textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
            StyledStringResText(
                2131887401,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp)
                    .clickable {
                        onEditorExit()
                    },
                color = appColors().textPrimary,
                fontSize = 24.sp,
            )
        }
        Spacer(modifier = Modifier.height(7.dp))
        // The seek bar gets the daub flag, progress and thumb as given, and sends its value
        // changes straight out through progressCallback untouched.
        DaubSeekBar(
            Modifier.fillMaxWidth(),
            2131887348,
            2131887350,
            isDaub,
            onDaubModeSelected,
            progress,
            thumb,
            onValueChange = progressCallback,
            onSliderThumbPressed = onSliderThumbPressed,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth().height(64.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // The two items are highlighted by isAuto and !isAuto, so exactly one of them is lit
            // at any time; each click reports its own fixed mode rather than toggling.
            FunctionItem(
                titleResId = 2131887325,
                textResId = 2131886294,
                isHighlighted = isAuto,
                onClick = {
                    onAutoModeSelected(true)
                }
            )
            Spacer(modifier = Modifier.width(16.dp))
            FunctionItem(
                titleResId = 2131887342,
                textResId = 2131886590,
                isHighlighted = !isAuto,
                onClick = {
                    onAutoModeSelected(false)
                }
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun BottomInNonEditingMode(
    modifier: Modifier,
    paddingValues: PaddingValues,
    recommendedList: List<PageArgument>,
    onRecommendedItemClick: (PageArgument) -> Unit,
    onTextFiledDone: () -> Unit,
    text: String,
    onTextChange: (String) -> Unit,
) {
    // The constraint-layout content class of this layout is BottomInNonEditingModeContent: the title
    // and recommendation row above a divider, the description entry below it, and the edit field.
    ConstraintLayout(modifier = modifier) {
        // The content object receives this ConstraintLayout scope together with all the
        // parameters, and is invoked in place with the current composer, so its constraints
        // resolve inside this layout.
        BottomInNonEditingModeContent(
            this, 0, {}, paddingValues, text, onTextChange, onTextFiledDone, recommendedList, onRecommendedItemClick
        ).invoke(currentComposer, 0)
    }
}

/**
 * Fixed 64dp square tile; the clip comes before border, background and clickable, so the fill and
 * the press feedback both follow the 8dp rounded corners.
 */
@Composable
fun IconButton(iconRes: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(64.dp)
            .height(64.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(BorderStroke(1.dp, appColors().border), RoundedCornerShape(8.dp))
            .background(appColors().buttonBackground)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        StyledStringResText(iconRes, color = appColors().textPrimary, fontSize = 24.sp)
    }
}

/**
 * Multi-line text field built from BasicTextField plus the Material3 decoration box; it is never
 * read-only or single-line, and its cursor is always white.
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
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = TextFieldDefaults.shape,
    colors: TextFieldColors
) {
    // The decoration box must receive the same text, enabled flag, singleLine,
    // visualTransformation and interactionSource as the field itself, or its focus colours and
    // placeholder state would fall out of step with the real field.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.defaultMinSize(minWidth = TextFieldDefaults.MinWidth, minHeight = 20.dp),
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
        decorationBox = @Composable { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = value.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = false,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                placeholder = placeholder,
                shape = shape,
                colors = colors,
            )
        }
    )
}

/**
 * Shows the current value as a single ellipsized line on a panel; tapping anywhere on the panel
 * calls onDone.
 */
@Composable
fun AnimatedInputPanel(
    modifier: Modifier,
    value: TextFieldValue,
    onDone: () -> Unit
) {
    AnimatedVisibility(
        visible = true, modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(appColors().panelBackground)
                .padding(16.dp)
                .clickable { onDone() }
        ) {
            Text(
                text = value.text,
                color = appColors().textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Input row shown while `visible` is true: a keyboard-hide button, the text field, and a character
 * counter.
 */
@Composable
fun EditContentWhenKeyBoardVisible(
    visible: Boolean,
    modifier: Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onDone: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    if (visible) {
        // Focus the field first, then show the keyboard on the next frame
        LaunchedEffect(focusRequester) {
            // The field has to hold focus before show() can attach the keyboard to it; waiting one
            // frame lets the focus change take effect first.
            focusRequester.requestFocus()
            awaitFrame()
            keyboardController?.show()
        }
    }

    // slideOutVertically { it } moves the row down by its own full height as it exits, while
    // entering is only a fade.
    AnimatedVisibility(
        visible = visible, modifier = modifier,
        enter = fadeIn(),
        exit = slideOutVertically { it }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(appColors().panelBackground)
                .padding(16.dp)
        ) {
            // This button only hides the keyboard; it does not change `visible`, which stays under
            // the caller's control.
            IconFontButton(
                2131887404,
                fontSize = 28.sp,
                onClick = { keyboardController?.hide() }
            )
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) gives the field all the width left between the icon and the counter;
            // focusRequester is attached here so the effect above can target this field.
            MagicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 104.dp)
                    .focusRequester(focusRequester)
                    .clip(RoundedCornerShape(22.dp))
                    .background(appColors().inputBackground),
                textStyle = TextStyle(
                    color = appColors().textPrimary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                ),
                placeholder = null,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        onDone()
                    }
                ),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = appColors().textPrimary,
                    unfocusedTextColor = appColors().textPrimary,
                    focusedContainerColor = appColors().inputBackground,
                    unfocusedContainerColor = appColors().inputBackground,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
            )
            // Shows the count as, for example, "12/140"; the counter only displays the length, and
            // nothing in this row caps it.
            Text(
                text = "${value.text.length}/$MAX_CHAR_COUNT",
                modifier = Modifier.align(Alignment.Bottom).padding(start = 8.dp),
                color = appColors().textPrimary,
            )
        }
    }
}

/**
 * Same 64dp rounded frame as IconButton, but filled with an image painted from resId and given no
 * content description.
 */
@Composable
fun ImageButton(resId: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(64.dp)
            .height(64.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(BorderStroke(1.dp, appColors().border), RoundedCornerShape(8.dp))
            .background(appColors().buttonBackground)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Root composable of the screen; the defaults let previews supply only the required callbacks.
 */
@Composable
fun MagicBackgroundContent(
    renderContent: @Composable () -> Unit,
    onLeadingContentClick: () -> Unit,
    onTrailingContentClick: () -> Unit,
    recommendedList: List<PageArgument>,
    onRecommendedItemClick: (PageArgument) -> Unit,
    onManualClick: () -> Unit,
    onTextFiledDone: () -> Unit,
    // The canvas paddings (RalmeVelArgsOrPaddingAction applies them): none in edit mode, 23dp at
    // the bottom outside it.
    onCanvasPaddingChange: (RectF) -> Unit = {},
    isInEditMode: Boolean = false,
    text: String = "",
    onTextChange: (String) -> Unit = {},
    isGenerateEnabled: Boolean = true,
    progressCallback: (Int, Float) -> Unit,
    onSliderThumbPressed: (isAuto: Boolean) -> Unit,
    onAutoModeSelected: (isAuto: Boolean) -> Unit,
    onDaubModeSelected: (isDaub: Boolean) -> Unit,
    onEditorExit: (saveChanged: Boolean) -> Unit,
    isAuto: Boolean = true,
    isDaub: Boolean = true,
    progress: Float = 0.5f,
    thumb: Float = 0.5f,
    onRedo: () -> Unit = {},
    onUndo: () -> Unit = {},
    canRedo: Boolean = false,
    canUndo: Boolean = false,
) {
    // The controller is read once here and passed into the top bar.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The first commit's top bar (back, the title and the text button that generates; each hides the
    // keyboard first) over the body, MagicBackgroundScreenContent, which gets the rest in its order.
    AppScaffold(
        topBar = {
            TopBarComposable(keyboardController, onLeadingContentClick, onTrailingContentClick, isGenerateEnabled)
                .invoke(currentComposer, 0)
        },
        content = { paddingValues ->
            MagicBackgroundScreenContent(
                isInEditMode, onManualClick, onRedo, onUndo, canRedo, canUndo,
                renderContent as (Composer, Int) -> Unit, onCanvasPaddingChange, progressCallback,
                onSliderThumbPressed, onAutoModeSelected, onDaubModeSelected, onEditorExit, isAuto, isDaub,
                progress, thumb, recommendedList, onRecommendedItemClick, onTextFiledDone, text, onTextChange,
            ).invoke(paddingValues, currentComposer, 0)
        }
    )
}

@Preview(
    showBackground = true, backgroundColor = 0xFFFFFFFF, showSystemUi = true, widthDp = 360, heightDp = 640,
)
@Composable
fun EditingModePreview() {
    // Sample list for the previews: one album entry using AlbumScreen.ROUTE, followed by four
    // prompt entries with empty strings.
    val list = arrayListOf<PageArgument>(
        PageArgument.Album(AlbumScreen.ROUTE),
        PageArgument.Prompt(2131231047, ""),
        PageArgument.Prompt(2131231048, ""),
        PageArgument.Prompt(2131231049, ""),
        PageArgument.Prompt(2131231050, ""),
    )
    // Forces edit mode so the preview shows the edit-mode body; every other value keeps its
    // default.
    MagicBackgroundContent(
        renderContent = {},
        onLeadingContentClick = {},
        onTrailingContentClick = {},
        recommendedList = list,
        onRecommendedItemClick = {},
        onManualClick = {},
        onTextFiledDone = {},
        isInEditMode = true,
        progressCallback = { _, _ -> },
        onSliderThumbPressed = {},
        onAutoModeSelected = {},
        onDaubModeSelected = {},
        onEditorExit = {},
    )
}

@Preview(
    showBackground = true, backgroundColor = 0xFFFFFFFF, showSystemUi = true, widthDp = 360, heightDp = 640,
)
@Composable
fun NonEditingModePreview() {
    val list = arrayListOf<PageArgument>(
        PageArgument.Album(AlbumScreen.ROUTE),
        PageArgument.Prompt(2131231047, ""),
        PageArgument.Prompt(2131231048, ""),
        PageArgument.Prompt(2131231049, ""),
        PageArgument.Prompt(2131231050, ""),
    )
    // Leaves isInEditMode at its default of false, so this preview renders the non-edit body.
    MagicBackgroundContent(
        renderContent = {},
        onLeadingContentClick = {},
        onTrailingContentClick = {},
        recommendedList = list,
        onRecommendedItemClick = {},
        onManualClick = {},
        onTextFiledDone = {},
        progressCallback = { _, _ -> },
        onSliderThumbPressed = {},
        onAutoModeSelected = {},
        onDaubModeSelected = {},
        onEditorExit = {},
    )
}

/**
 * Tracks whether the soft keyboard is opening: becomes true while the IME inset grows,
 * false while it shrinks, and keeps its value while the inset is unchanged.
 */
@Composable
fun rememberKeyboardVisibleState(
    state: MutableState<Boolean> = remember { mutableStateOf(false) }
): MutableState<Boolean> {
    // The previous inset height, kept across recompositions; it starts at 0, so a keyboard that is
    // already open on first composition counts as growing.
    var lastImeBottom by remember { mutableStateOf(0) }
    // Current IME bottom inset in pixels, read through the current density; each change to the
    // inset triggers a recomposition.
    val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)

    // Example: inset 0→300 gives true, 300→300 keeps true, and 300→120 gives false, so a keyboard
    // that is only partly closed already reads as not visible.
    state.value = if (imeBottom > lastImeBottom) {
        true
    } else if (imeBottom == lastImeBottom) {
        state.value
    } else {
        false
    }
    lastImeBottom = imeBottom
    return state
}

/**
 * Shared by the edit row's counter and limitTextLength.
 */
private const val MAX_CHAR_COUNT = 140

/**
 * 动态限制文本长度到 MAX_CHAR_COUNT，并保持光标在合理位置
 */
fun TextFieldValue.limitTextLength(): TextFieldValue {
    val current = text
    // Example: 143 characters gives an excess of 3; a text of 140 or fewer characters is returned
    // unchanged.
    val excess = current.length - MAX_CHAR_COUNT
    if (excess <= 0) return this  // 长度没超，直接返回

    // 计算要删除的起始位置
    val end = selection.end
    // Only selection.end is used, so the cut takes the characters just before the cursor, which
    // are usually the ones just typed or pasted; any selection start is ignored.
    val start = end - excess

    // 如果 start 越界，直接截断到 MAX_CHAR_COUNT
    if (start < 0) {
        val truncated = current.take(MAX_CHAR_COUNT)
        return copy(
            text = truncated,
            selection = TextRange(MAX_CHAR_COUNT, MAX_CHAR_COUNT)
        )
    }

    // 从 start 到 end 之间裁掉 excess 个字符
    val newText = current.substring(0, start) + current.substring(end, current.length)

    // The result keeps every other field of the value and collapses the cursor to where the cut
    // began, 47 in the example above.
    return copy(
        text = newText,
        selection = TextRange(start, start)
    )
}
