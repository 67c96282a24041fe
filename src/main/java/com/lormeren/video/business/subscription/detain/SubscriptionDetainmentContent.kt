/*
 * Renders a full-screen list of reasons with a submit button. The caller owns the selected reason
 * and the list, and hears about taps through onReasonSelected. The screen itself owns the free
 * text typed for Reason.OptionOther and passes that text to onSubmit. When the soft keyboard
 * appears, it measures the room below the last tapped reason row and shifts the list up by the
 * keyboard height minus that room and the scaffold's bottom padding. Each row goes through
 * DisplayReasonItem, and the class at the end exposes the screen as a (PaddingValues, Composer,
 * Int) function.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.subscription.detain

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.home.composeWith
import com.lormeren.video.business.magic.background.rememberKeyboardVisibleState
import text.ResText
import theme.appColors

@Composable
fun SubscriptionDetainmentContent(
    paddingValues: PaddingValues,
    reason: Reason,
    reasons: List<Reason>,
    onReasonSelected: (Reason) -> Unit,
    onSubmit: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // The same state object is handed to every DisplayReasonItem, so the whole list shares one
    // text value, and onSubmit receives it whichever reason is selected.
    val textFieldVisualState = remember { mutableStateOf(TextFieldValue("")) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on reason, so a new selection rebuilds the derived state; derivedStateOf also reads
    // the text, so typing flips validity without a reason change. Example: Other with "  " is
    // invalid, while any other reason is valid even with empty text.
    val isSubmitReasonValid by remember(reason) {
        derivedStateOf {
            reason != Reason.OptionOther || textFieldVisualState.value.text.isNotBlank()
        }
    }
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val lazyListState = rememberLazyListState()
    val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
    val isKeyboardShow = rememberKeyboardVisibleState()
    // Keyed on the visibility value, so a fresh state starting at the new visibility is made each
    // time it changes; it starts true on the composition where the keyboard turns visible.
    val recorderKeyboardState = remember(isKeyboardShow.value) {
        mutableStateOf(isKeyboardShow.value)
    }
    val paddingBottom = remember {
        mutableStateOf(0.dp)
    }
    // Last reason tapped on this screen; while it is null the measuring effect exits early and
    // paddingBottom stays 0.
    val selectedItem = remember {
        mutableStateOf<Reason?>(null)
    }
    val isKeyboardEvent = recorderKeyboardState.value
    if (isKeyboardEvent) {
        // Measure the space left below the selected item so the list is only lifted as far as the keyboard needs.
        LaunchedEffect(Unit) {
            // Early exits: nothing tapped yet, the tapped reason is no longer in the list, or its
            // row is not currently laid out; paddingBottom then keeps its previous value.
            val selected = selectedItem.value ?: return@LaunchedEffect
            if (selected !in reasons) return@LaunchedEffect
            val itemInfo = lazyListState.layoutInfo.visibleItemsInfo
                .firstOrNull { it.key == selected.name } ?: return@LaunchedEffect
            val screenHeight = with(density) { configuration.screenHeightDp.dp.toPx() }
            // Example: a 2000 px screen with the row at offset 1200 px and size 200 px leaves 600
            // px, which is 300 dp at density 2; negative room becomes 0.
            paddingBottom.value = with(density) {
                (screenHeight - (itemInfo.offset + itemInfo.size)).coerceAtLeast(0f).toDp()
            }
        }
        // Cleared in the same composition, so the effect block is entered only on the change to
        // visible, not on every later recomposition while the keyboard stays up.
        recorderKeyboardState.value = false
    }

    val paddingBottomValue = paddingBottom.value
    // Recomputed when the keyboard inset or the measured room changes. Example: a 320 dp inset, 40
    // dp scaffold bottom padding and 200 dp of room give 80 dp; if the subtractions go below zero,
    // the result is clamped so the list never moves down.
    val keyboardOffset = remember(imeBottom, paddingBottomValue) {
        mutableStateOf(
            (density.run { imeBottom.toDp() } - paddingValues.calculateBottomPadding() - paddingBottom.value)
                .coerceAtLeast(0.dp)
        )
    }
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors().background, RectangleShape)
            .padding(horizontal = 20.dp)
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding(),
            ),
    ) {
        // The offset moves the list's drawing up by keyboardOffset without changing the space the
        // weight gives it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .offset(y = -keyboardOffset.value),
            state = lazyListState,
        ) {
            // The Int keys 1 and 4 cannot clash with the String reason-name keys of the rows.
            item(key = 1) {
                DetainSubtitleContent.instance(this)
            }
            // Every reason row shares one content type, so rows can reuse each other's nodes;
            // animateItemPlacement is why the file opts in to the experimental foundation API.
            items(
                items = reasons,
                key = { reasonNotNull ->
                    reasonNotNull.name
                },
                contentType = { _ ->
                    10
                },
            ) { reasonNotNull ->
                DisplayReasonItem(
                    modifier = Modifier
                        .animateItemPlacement(),
                    isSelected = reason == reasonNotNull,
                    reason = reasonNotNull,
                    interactionSource = interactionSource,
                    onReasonSelected = {
                        selectedItem.value = reasonNotNull
                        onReasonSelected(reasonNotNull)
                    },
                    onKeyboardDown = {
                        if (reasonNotNull == Reason.OptionOther) {
                            // Done in the Other row selects Other again; in other rows it only
                            // hides the keyboard and drops focus.
                            onReasonSelected(reasonNotNull)
                        }
                        keyboardController?.hide()
                        focusManager.clearFocus(force = true)
                    },
                    inputState = textFieldVisualState,
                    focusRequester = focusRequester,
                )
            }
            // Adds 190 dp of blank space after the last reason, leaving room to scroll the final
            // rows up past the submit area.
            item(key = 4) {
                Spacer(
                    modifier = Modifier.size(
                        width = 1.dp,
                        height = 190.dp,
                    ),
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(appColors().background, RectangleShape)
                .padding(vertical = 16.dp),
        ) {
            // The disabled look is only the 0.4 alpha; the box stays clickable, and the click
            // handler checks validity itself. The null indication means no ripple.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .alpha(if (!isSubmitReasonValid) 0.4f else 1f)
                    .clip(RoundedCornerShape(8))
                    .background(appColors().buttonBackground, RectangleShape)
                    .align(Alignment.BottomCenter)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            if (isSubmitReasonValid) {
                                // Sends the shared text field content, which for reasons other
                                // than Other may be empty or hold text typed earlier.
                                onSubmit(textFieldVisualState.value.text)
                            }
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                ResText(
                    2131886352,
                    color = appColors().buttonText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                )
            }
        }
    }
}

/**
 * One reason card, drawn by reasonItemContent with this reason as its only item. A tap on the card,
 * or focus entering the Other field, runs [onReasonSelected]; the Done key on the field runs
 * [onKeyboardDown].
 */
@Composable
private fun LazyItemScope.DisplayReasonItem(
    modifier: Modifier,
    isSelected: Boolean,
    reason: Reason,
    interactionSource: MutableInteractionSource,
    onReasonSelected: () -> Unit,
    onKeyboardDown: () -> Unit,
    inputState: MutableState<TextFieldValue>,
    focusRequester: FocusRequester,
) {
    // Coordinates slot handed to reasonItemContent, kept per row across recompositions.
    val coordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    Box(
        modifier = modifier.onPreviewKeyEvent { event ->
            // Done on the hardware or soft keyboard arrives as an Enter key release.
            val isDone = event.type == KeyEventType.KeyUp && event.key == Key.Enter
            if (isDone) onKeyboardDown()
            // Returning true consumes only the Enter release; the Enter press and all other keys
            // pass on to the content.
            isDone
        },
    ) {
        // Wraps the single reason in a one-item list at index 0, and passes it as the selected
        // value only when this row is selected, otherwise null.
        reasonItemContent(
            listOf(reason),
            0,
            LocalFocusManager.current,
            LocalSoftwareKeyboardController.current,
            { onReasonSelected() },
            if (isSelected) reason else null,
            focusRequester,
            interactionSource,
            inputState,
            coordinates,
        )
    }
}

/**
 * The scaffold content of SubscriptionDetainmentView, as the (PaddingValues, Composer, Int)
 * function its Java builds: draws SubscriptionDetainmentContent inside the scaffold's padding.
 */
class SubscriptionDetainmentContent(
    private val reason: Reason,
    private val reasons: List<Reason>,
    private val onReasonSelected: (Reason) -> Unit,
    private val onSubmit: (String) -> Unit,
) : (PaddingValues, Composer, Int) -> Unit {
    /**
     * Hands the incoming composer and 0, not the received changed flags, to composeWith, together
     * with a block that draws the screen from this object's stored arguments.
     */
    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int) {
        composeWith(composer, 0) {
            SubscriptionDetainmentContent(paddingValues, reason, reasons, onReasonSelected, onSubmit)
        }
    }
}
