@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.business.magic.background

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.home.composeWith
import page.PageArgument
import theme.AppTheme
import widget.ResourceText

// 编辑内容布局
class BottomInNonEditingModeContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val paddingValues: PaddingValues,
    private val editContentText: String,
    private val onEditContentChanged: (String) -> Unit,
    private val onTextFiledDone: () -> Unit,
    private val recommendedList: List<PageArgument>,
    private val onRecommendedItemClick: (PageArgument) -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // Skips only when the bits under mask 11 equal exactly 2 and the composer may skip. For
        // example, flags 2 gives 2 and 11 = 2, xor 2 = 0, so it skips; flags 3 gives 3 xor 2 = 1,
        // so it recomposes.
        if ((flags and 11 xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composeWith(composer, 0) { Content() }
    }

    // Content recomposes on its own (the keyboard's state), so each pass resets the scope itself.
    @Composable
    private fun Content() = with(scope) {
        // This is read before reset so the check at the end can tell whether the helpers changed
        // during this pass. onHelpersChanged fires only then.
        val helpersHashCode = scope.helpersHashCode
        // Reset must come before createRefs so the refs below are created for this pass.
        scope.reset()
        // 创建锚点
        val (borderText, divider, testInputContainer, bottomLayer) = createRefs()
        // 刚开始不打开软键盘
        // Created only on first composition, so later passes reuse the same state object and
        // writes made through SetTrueStateAction survive recomposition.
        val needEditScroll = remember { mutableStateOf(false) }
        val softwareKeyState = rememberKeyboardVisibleState(needEditScroll)
        // 防止被软键盘顶上
        // Keyboard bottom inset minus the screen's own bottom padding, in dp. For example, 300 -
        // 24 = 276. With the keyboard hidden this goes negative, for example 0 - 24 = -24.
        val imeOffset = WindowInsets.ime.asPaddingValues().calculateBottomPadding().value -
            paddingValues.calculateBottomPadding().value

        // The divider constraints capture nothing, so they are remembered once with no key.
        HorizontalDivider(Modifier.constrainAs(divider, remember { ConstrainAnchorsFunction.instance }), 0.5.dp, AppTheme.colors.divider)

        // These constraints capture the divider ref and are rebuilt only when that ref changes.
        Box(Modifier.constrainAs(bottomLayer, remember(divider) { ConstrainedRefLinker(divider) })) {
            // The column fills the width and takes its content's height: ConstraintLayout 1.1.1 gives a wrapped
            // child the layout's whole height to fill, which put the title and row far above the divider, out of view.
            Column(Modifier.fillMaxWidth()) {
                // 16 dp gap above the title text.
                Spacer(Modifier.height(16.dp))
                ResourceText(2131886908, Modifier.padding(start = 16.dp), fontSize = 14.sp, fontWeight = FontWeight.Medium)
                // 16 dp gap between the title and the recommendation row.
                Spacer(Modifier.height(16.dp))
                val itemSpacing = 16f
                // The same 16 is used both as the gap between items and as the row's content padding.
                // The item builder is rebuilt when the list instance or the click callback changes.
                // Otherwise the remembered one is kept.
                LazyRow(
                    contentPadding = PaddingValues(horizontal = itemSpacing.dp),
                    horizontalArrangement = Arrangement.spacedBy(itemSpacing.dp),
                    content = remember(recommendedList, onRecommendedItemClick) { LazyRowItemsBuilder(recommendedList, onRecommendedItemClick) }
                )
            }
        }

        val borderBeanValue = remember { mutableStateOf(TextFieldValue("")) }
        // Holds the last external text pushed into the field, kept apart from the field's own
        // value.
        val borderBean = remember { mutableStateOf("") }
        // External text is copied in only when it differs from the last value pushed. The cursor
        // goes to the end: "abc" gives selection (3, 3).
        if (editContentText != borderBean.value) {
            val length = editContentText.length
            borderBeanValue.value = TextFieldValue(text = editContentText, selection = TextRange(length, length))
            // Recording the value stops the same external text from resetting the selection on
            // later passes.
            borderBean.value = editContentText
        }

        // The entry (EditContentEntry, which stands here as AnimatedInputPanel: its replay lambda
        // MagicBackgroundInputComposable passes the same flags) fills the space under the divider;
        // a tap on it asks for the edit field.
        // Remembered without keys because needEditScroll is itself a remembered object that never
        // changes identity.
        AnimatedInputPanel(
            Modifier.constrainAs(testInputContainer, remember(divider) { ConstrainToReference(divider) }),
            borderBeanValue.value,
            remember { SetTrueStateAction(needEditScroll) } as () -> Unit
        )
        // The margin constraint is rebuilt whenever the keyboard offset changes, so the text field
        // moves with the keyboard. The field (EditContentTextField, which stands here as
        // EditContentWhenKeyBoardVisible, replayed by MagicBackgroundTextFieldLambda) shows while
        // the keyboard is up. The change handler is rebuilt only when the callback changes;
        // both states it captures are remembered once and keep their identity.
        EditContentWhenKeyBoardVisible(
            softwareKeyState.value,
            Modifier.constrainAs(borderText, remember(imeOffset) { StartMarginConstraint(imeOffset) }),
            borderBeanValue.value,
            remember(onEditContentChanged) { TextLimitChangeHandler(onEditContentChanged, borderBeanValue, borderBean) },
            onTextFiledDone
        )
        // Notify when the constraint helpers changed during this pass
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
