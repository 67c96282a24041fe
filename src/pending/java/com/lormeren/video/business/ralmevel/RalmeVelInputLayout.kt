/*
 * Lays out a full-screen page with the content stacked in layers: a gradient background, a
 * timeline column, a full-screen tap layer that runs a keyboard-hiding action, and a bottom input
 * column. The class is itself a composable function of PaddingValues, so callers pass an instance
 * wherever a `@Composable (PaddingValues) -> Unit` content slot is expected. `heightState` is
 * shared by two layers: the input column writes its measured size through its `onSizeChanged`
 * handler, and the timeline column reads it back as a bottom spacer in pixels. Focus lives in
 * `isFocusedState`, which the tap layer and the input panel both use.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.album.AlbumBindingHandler
import kotlin.math.max
import theme.currentAppColors

/**
 * RalmeVelInputPanel 所在页面的内容布局。
 */
class RalmeVelInputLayout(
    val density: Density,
    val isEnabled: Boolean,
    val interactionSource: MutableInteractionSource,
    val keyboardController: SoftwareKeyboardController?,
    val focusManager: FocusManager,
    val isFocusedState: MutableState<Boolean>,
    val heightState: MutableState<Int>,
    val scrollState: ScrollState,
    val uiState: RalmeVelUiState,
    val bottomInset: Float,
    val textFieldValue: TextFieldValue,
    val onTextChange: (TextFieldValue) -> Unit,
    val focusRequester: FocusRequester,
    val onSubmit: () -> Unit,
    val onTimeChange: (Long) -> Unit,
    val showKeyboard: Boolean,
    val onDismiss: () -> Unit,
    val stringResIds: List<Int>,
) : @Composable (PaddingValues) -> Unit {

    /**
     * Only the top padding of `paddingValues` is used; bottom spacing comes from the window insets
     * and from `heightState`.
     */
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        val colors = currentAppColors()
        // 导航栏高度减去键盘高度，最小为 0
        val imeBottom = WindowInsets.ime.getBottom(density)
        val navBottom = WindowInsets.navigationBars.getBottom(density)
        // Example: with a navigation bar of 48 px and the keyboard hidden, this gives 48; with a
        // 900 px keyboard open, max(48 - 900, 0) = 0. The bar's padding is dropped while the
        // keyboard shows because `imePadding` below already raises the panel.
        val effectiveNavBottom = max(navBottom - imeBottom, 0)

        // Children of this Box are drawn in declaration order, so each later layer sits above the
        // earlier ones.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.bgA),
            contentAlignment = Alignment.TopStart
        ) {
            // === 背景层：渐变 + 时间轴 ===
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(360.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(colors.whiteToBlack.value),
                                Color(colors.bgA.value)
                            )
                        )
                    )
            )
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Keeps the timeline below the top padding supplied by the caller.
                Spacer(modifier = Modifier.height(paddingValues.calculateTopPadding()))
                // 时间轴
                clipThumbnail(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                )
                // The value is in pixels and is converted to dp here. It reserves room under the
                // timeline equal to the input column's last reported size, so the timeline's
                // weighted height shrinks as the panel grows. It is 0 until the first size report.
                Spacer(modifier = Modifier.height(with(density) { heightState.value.toDp() }))
            }

            // === 点击空白关闭键盘 ===
            val dismissClickableModifier = Modifier
                .fillMaxSize()
                .testTag("ai_clip_input_dismiss_area")
            // The tap layer stays active while the field is focused even if `isEnabled` is false,
            // so a focused field can still be dismissed.
            val pointerInputEnabled = isEnabled || isFocusedState.value
            // The action is rebuilt only when one of these three keys changes, so the same handler
            // object is passed to `clickable` on each recomposition.
            val onDismissClick: () -> Unit = remember(keyboardController, focusManager, isFocusedState) {
                HideKeyboardAction(
                    keyboardController = keyboardController,
                    focusManager = focusManager,
                    isFocusedState = isFocusedState
                )
            }
            // Declared after the timeline column, so it lies above the background layers and below
            // the input panel Box. `indication = null` shows no ripple. It shares
            // `interactionSource` with the caller.
            Box(
                modifier = dismissClickableModifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = pointerInputEnabled,
                    onClick = onDismissClick
                )
            )

            // === 底部输入面板 ===
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
            ) {
                // `onSizeChanged` comes before `padding` in the chain, so the reported size
                // includes the horizontal padding and the bottom padding. Example: a 48 px bar at
                // density 2 gives 24 dp + 18 dp = 42 dp of bottom padding.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .onSizeChanged(remember { AlbumBindingHandler(heightState, 1) })
                        .padding(start = 8.dp, end = 8.dp, bottom = with(density) { effectiveNavBottom.toDp() } + 18.dp),
                ) {
                    // 指导词条
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(scrollState)
                    ) {
                        // One button per resource id, in list order. An empty list leaves a
                        // zero-height row, but `spacedBy` still puts 8 dp between it and the
                        // panel.
                        stringResIds.forEach { resId ->
                            val text = stringResource(resId)

                            // The click handler is remembered per text and `onTextChange`, so a
                            // button keeps the same handler object unless one of those two
                            // changes.
                            textButton(
                                text = text,
                                onClick = remember(text, onTextChange) { AiClipGuideAction(text, onTextChange) },
                            )
                        }
                    }
                    // `isFocused` is read from state, so the panel recomposes on each focus
                    // change. The focus callback writes back into the same `isFocusedState` that
                    // the tap layer uses.
                    RalmeVelInputPanel(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = uiState,
                        bottomInset = bottomInset,
                        textFieldValue = textFieldValue,
                        onTextChange = onTextChange,
                        isFocused = isFocusedState.value,
                        focusRequester = focusRequester,
                        onFocusChanged = remember(isFocusedState) { SavingStateSetter(isFocusedState) },
                        onSubmit = onSubmit,
                        onTimeChange = onTimeChange,
                        showKeyboard = showKeyboard,
                        onCancel = remember(keyboardController, focusManager, onDismiss) {
                            // Remembered on the keyboard controller, focus manager and
                            // `onDismiss`, so a new cancel handler is built only when one of them
                            // changes.
                            SaveActionRunner(keyboardController, 0, focusManager, onDismiss)
                        }
                    )
                }
            }
        }
    }
}
