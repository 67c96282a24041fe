package com.lormeren.video.business.magic.background

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.DividerKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import recommend.RecommendedItem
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
    private val recommendedList: List<RecommendedItem>,
    private val onRecommendedItemClick: (RecommendedItem) -> Unit,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int) {
        // Skips only when the bits under mask 11 equal exactly 2 and the composer may skip. For
        // example, flags 2 gives 2 and 11 = 2, xor 2 = 0, so it skips; flags 3 gives 3 xor 2 = 1,
        // so it recomposes.
        if ((flags and 11 xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // This is read before reset so the check at the end can tell whether the helpers changed
        // during this pass. onHelpersChanged fires only then.
        val helpersHashCode = this.scope.helpersHashCode
        // Reset must come before createRefs so the refs below are created for this pass.
        scope.reset()
        composer.startReplaceableGroup(-26666745)
        // 创建锚点
        val (borderText, divider, testInputContainer, bottomLayer) = scope.createRefs()
        // 刚开始不打开软键盘
        composer.startReplaceableGroup(1800255496)
        // Created only on first composition, so later passes reuse the same state object and
        // writes made through SetTrueStateAction survive recomposition.
        var needEditState = composer.rememberedValue()
        if (needEditState == Composer.Empty) {
            needEditState = mutableStateOf(false)
            composer.updateRememberedValue(needEditState)
        }
        val needEditScroll = needEditState as MutableState<Boolean>
        composer.endReplaceableGroup()
        val softwareKeyState = MagicBackgroundScreenViewKt.rememberSoftwareKeyState(0, composer, needEditScroll)
        // 防止被软键盘顶上
        composer.startReplaceableGroup(-1466917860)
        val imeInsets = androidx.compose.foundation.layout.e0_2.a_2.c(composer).c
        composer.endReplaceableGroup()
        // Keyboard bottom inset minus the screen's own bottom padding, in dp. For example, 300 -
        // 24 = 276. With the keyboard hidden this goes negative, for example 0 - 24 = -24.
        val imeOffset = androidx.compose.foundation.layout.f0_2.b(imeInsets, composer).calculateBottomPadding().value -
            paddingValues.calculateBottomPadding().value

        composer.startReplaceableGroup(1800265209)
        // The divider constraints capture nothing, so they are remembered once with no key.
        var dividerConstraints = composer.rememberedValue()
        if (dividerConstraints == Composer.Empty) {
            dividerConstraints = ConstrainAnchorsFunction.INSTANCE
            composer.updateRememberedValue(dividerConstraints)
        }
        composer.endReplaceableGroup()
        DividerKt.a(
            with(scope) { Modifier.constrainAs(divider, dividerConstraints as (ConstrainScope) -> Unit) },
            0.5F,
            AppTheme.colors(composer).divider,
            composer,
            48,
            0
        )

        composer.startReplaceableGroup(1800275080)
        // These constraints capture the divider ref and are rebuilt only when that ref changes.
        val crashKey = composer.changed(divider)
        var bottomConstraints = composer.rememberedValue()
        if (crashKey || bottomConstraints == Composer.Empty) {
            bottomConstraints = ConstrainedRefLinker(divider)
            composer.updateRememberedValue(bottomConstraints)
        }
        val recommended = ConstraintModifierFactory.constrainAs(
            composer,
            Modifier,
            bottomLayer,
            bottomConstraints as (ConstrainScope) -> Unit,
            733328855
        )

        // Box
        val boxMeasurePolicy = BoxKt.c(Alignment.TopStart, false, composer)
        composer.startReplaceableGroup(-1323940314)
        val boxKeyHash = composer.compoundKeyHash
        val boxLocalMap = composer.currentCompositionLocalMap
        val nodeFactory = ComposeUiNode.Companion.b
        val boxContent = LayoutKt.d(recommended)
        if (composer.applier !is Applier<*>) {
            androidx.compose.runtime.d_2.b()
        }
        composer.startReusableNode()
        // A node is created on first insertion; otherwise the existing node is reused.
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater.b(composer, boxMeasurePolicy, setMeasurePolicy)
        val setLocalMap = ComposeUiNode.Companion.f
        Updater.b(composer, boxLocalMap, setLocalMap)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The compound key hash is written only on insertion or when it differs from the
        // remembered one.
        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
            androidx.compose.animation.r_2.a(boxKeyHash, composer, boxKeyHash, setCompositeKeyHash)
        }
        androidx.compose.animation.s_2.a(composer, boxContent, composer, 0, 2058660585)

        // Column
        val columnModifier = SizeKt.e(Modifier, 1.0F)
        composer.startReplaceableGroup(-483455358)
        val columnMeasurePolicy = androidx.compose.foundation.layout.n_2.a(Arrangement.Top, Alignment.Start, composer)
        composer.startReplaceableGroup(-1323940314)
        val columnKeyHash = composer.compoundKeyHash
        val columnLocalMap = composer.currentCompositionLocalMap
        val columnContent = LayoutKt.d(columnModifier)
        if (composer.applier !is Applier<*>) {
            androidx.compose.runtime.d_2.b()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater.b(composer, columnMeasurePolicy, setMeasurePolicy)
        Updater.b(composer, columnLocalMap, setLocalMap)
        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
            androidx.compose.animation.r_2.a(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
        }
        androidx.compose.animation.s_2.a(composer, columnContent, composer, 0, 2058660585)
        // 16 dp gap above the title text.
        androidx.compose.foundation.layout.W_2.a(composer, SizeKt.i(Modifier, 16.0F))
        ResourceText.text(
            2131886908,
            PaddingKt.j(Modifier, 16.0F, 0.0F, 0.0F, 0.0F, 14),
            0L,
            0.0F,
            14.sp,
            androidx.compose.ui.text.font.v_2.b,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            false,
            0L,
            composer,
            1597488,
            0,
            1048492
        )
        // 16 dp gap between the title and the recommendation row.
        androidx.compose.foundation.layout.W_2.a(composer, SizeKt.i(Modifier, 16.0F))
        val itemSpacing = 16f
        // The same 16 is used both as the gap between items and as the row's content padding.
        val horizontalArrangement = Arrangement.spacedBy(itemSpacing.dp)
        val contentPadding = PaddingKt.a(itemSpacing, 2)
        composer.startReplaceableGroup(-115313559)
        // The item builder is rebuilt when the list instance or the click callback changes.
        // Otherwise the remembered one is kept.
        val itemsChanged = composer.changedInstance(recommendedList) or composer.changed(onRecommendedItemClick)
        var lazyContent = composer.rememberedValue()
        if (itemsChanged || lazyContent == Composer.Empty) {
            lazyContent = LazyRowItemsBuilder(recommendedList, onRecommendedItemClick)
            composer.updateRememberedValue(lazyContent)
        }
        composer.endReplaceableGroup()
        LazyDslKt.b(
            null,
            null,
            contentPadding,
            false,
            horizontalArrangement,
            null,
            null,
            false,
            lazyContent as (LazyListScope) -> Unit,
            composer,
            24960,
            235
        )
        // These ends close, innermost first, the groups and nodes opened for the column and the
        // box. Their count and order must match the starts above, or composition fails.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(1800325185)
        var textFieldState = composer.rememberedValue()
        if (textFieldState == Composer.Empty) {
            textFieldState = mutableStateOf(TextFieldValue(""))
            composer.updateRememberedValue(textFieldState)
        }
        val borderBeanValue = textFieldState as MutableState<TextFieldValue>
        // Holds the last external text pushed into the field, kept apart from the field's own
        // value.
        var lastTextState = androidx.compose.foundation.text.v_2.b(composer, 1800327537)
        if (lastTextState == Composer.Empty) {
            lastTextState = mutableStateOf("")
            composer.updateRememberedValue(lastTextState)
        }
        val borderBean = lastTextState as MutableState<String>
        composer.endReplaceableGroup()
        // External text is copied in only when it differs from the last value pushed. The cursor
        // goes to the end: "abc" gives selection (3, 3).
        if (editContentText != borderBean.value) {
            val length = editContentText.length
            borderBeanValue.value = TextFieldValue(
                text = editContentText,
                selection = TextRange(length, length)
            )
            // Recording the value stops the same external text from resetting the selection on
            // later passes.
            borderBean.value = editContentText
        }

        composer.startReplaceableGroup(1800339919)
        val inputDividerChanged = composer.changed(divider)
        var inputConstraints = composer.rememberedValue()
        if (inputDividerChanged || inputConstraints == Composer.Empty) {
            inputConstraints = ConstrainToReference(divider)
            composer.updateRememberedValue(inputConstraints)
        }
        composer.endReplaceableGroup()
        val testLayer = with(scope) {
            Modifier.constrainAs(testInputContainer, inputConstraints as (ConstrainScope) -> Unit)
        }
        val entryValue = borderBeanValue.value
        composer.startReplaceableGroup(1800346733)
        var onEntryClick = composer.rememberedValue()
        if (onEntryClick == Composer.Empty) {
            // Remembered without keys because needEditScroll is itself a remembered object that
            // never changes identity.
            onEntryClick = SetTrueStateAction(needEditScroll)
            composer.updateRememberedValue(onEntryClick)
        }
        composer.endReplaceableGroup()
        MagicBackgroundScreenViewKt.EditContentEntry(
            testLayer,
            entryValue,
            onEntryClick as () -> Unit,
            composer,
            3078
        )
        val softwareKey = softwareKeyState.value
        composer.startReplaceableGroup(1800352316)
        // The margin constraint is rebuilt whenever the keyboard offset changes, so the text field
        // moves with the keyboard.
        val offsetChanged = composer.changed(imeOffset)
        var testValue = composer.rememberedValue()
        if (offsetChanged || testValue == Composer.Empty) {
            testValue = StartMarginConstraint(imeOffset)
            composer.updateRememberedValue(testValue)
        }
        composer.endReplaceableGroup()
        val testLayerContainer = with(scope) {
            Modifier.constrainAs(borderText, testValue as (ConstrainScope) -> Unit)
        }
        val fieldValue = borderBeanValue.value
        composer.startReplaceableGroup(1800363977)
        val onChangeChanged = composer.changed(onEditContentChanged)
        var onValueChange = composer.rememberedValue()
        if (onChangeChanged || onValueChange == Composer.Empty) {
            // Rebuilt only when the callback changes. Both states it captures are remembered once
            // and keep their identity.
            onValueChange = TextLimitChangeHandler(onEditContentChanged, borderBeanValue, borderBean)
            composer.updateRememberedValue(onValueChange)
        }
        composer.endReplaceableGroup()
        MagicBackgroundScreenViewKt.EditContentTextField(
            softwareKey,
            testLayerContainer,
            fieldValue,
            onValueChange as (TextFieldValue) -> Unit,
            onTextFiledDone,
            composer,
            0
        )
        // Closes the group opened before the refs were created.
        composer.endReplaceableGroup()
        // Notify when the constraint helpers changed during this pass
        if (scope.helpersHashCode != helpersHashCode) {
            this.onHelpersChanged.invoke()
        }
    }
}
