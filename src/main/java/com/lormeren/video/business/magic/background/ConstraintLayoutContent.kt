/*
 * Lays out the background-editing screen inside a ConstraintLayout scope: rendered content
 * constrained against a guideline 191dp above the bottom, then either a manual button or an
 * undo/redo bar, and a rounded bottom panel. The isInEditMode flag picks both the floating control
 * and the panel's contents, and also the rect passed to onRenderContentChanged on each composition
 * of the panel. Constraint blocks are wrapped in remember, keyed on their guideline, so one block
 * object is reused across recompositions. The file-level unchecked-cast suppression covers the
 * cast of the remembered InvokeTrueAction to () -> Unit.
 */
@file:Suppress("UNCHECKED_CAST")

package com.lormeren.video.business.magic.background

import android.graphics.RectF
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.composable.UndoRedoControls
import page.PageArgument
import theme.themeColors as currentColors

// Content of the screen's ConstraintLayout; the layout itself resets the scope and reports helper changes.
@Composable
internal fun ConstraintLayoutContent(
    scope: ConstraintLayoutScope,
    isInEditMode: Boolean,
    onManualClick: () -> Unit,
    onRedo: () -> Unit,
    onUndo: () -> Unit,
    onRedoEnable: Boolean,
    onUndoEnable: Boolean,
    renderContent: @Composable () -> Unit,
    onRenderContentChanged: (RectF) -> Unit,
    progressCallback: (Int, Float) -> Unit,
    onSliderThumbPressed: (Boolean) -> Unit,
    onAutoModeSelected: (Boolean) -> Unit,
    onDaubModeSelected: (Boolean) -> Unit,
    onEditorExit: (Boolean) -> Unit,
    isAutoModeSelected: Boolean,
    isDaubLeftSelected: Boolean,
    leftProgress: Float,
    rightProgress: Float,
    padding: PaddingValues,
    recommendedList: List<PageArgument>,
    onRecommendedItemClick: (PageArgument) -> Unit,
    onTextFiledDone: () -> Unit,
    editContentText: String,
    onEditContentChanged: (String) -> Unit
) = with(scope) {
    // Destructuring is positional, so reordering these names swaps which composable gets which
    // reference; manualButtonRef and toolBarRef are each bound only in their own branch.
    val (
        contentRef,
        bottomPanelRef,
        manualButtonRef,
        toolBarRef,
    ) = createRefs()
    // The two guidelines are 23dp apart (214 - 191), the same 23dp reported as the rect bottom
    // outside edit mode.
    val manualButtonGuideline = createGuidelineFromBottom(214.dp)
    val contentGuideline = createGuidelineFromBottom(191.dp)

    // rendered content
    Box(
        modifier = Modifier.constrainAs(
            contentRef,
            remember(contentGuideline) { ReferenceEdgesConstraint(contentGuideline) }
        )
    ) {
        // Whatever the caller renders takes the Box's constrained bounds; this function adds no
        // sizing of its own to it.
        renderContent()
    }
    // Only one of the two floating controls is composed at a time, so the manual button and the
    // undo/redo bar never overlap.
    if (!isInEditMode) {
        // Fixed at 28dp tall but only as wide as its label, with a quarter-alpha primary container
        // and 10dp horizontal padding.
        Button(
            modifier = Modifier
                .wrapContentWidth()
                .height(28.dp)
                .constrainAs(
                    manualButtonRef,
                    remember(manualButtonGuideline) { ReferenceStartConstraint(manualButtonGuideline) }
                ),
            onClick = onManualClick,
            colors = ButtonDefaults.buttonColors(containerColor = currentColors.primaryColor.copy(alpha = 0.25f)),
            contentPadding = PaddingValues(horizontal = 10.dp),
            content = MagicBackgroundComposables.buttonLabelLambda
        )
    } else {
        // undo redo: the bar's two buttons (UndoRedoControls), at the end 8dp above contentGuideline
        // (ReferenceBottomConstraint, the toolbar's constraint block)
        UndoRedoControls(
            modifier = Modifier.constrainAs(
                toolBarRef,
                remember(contentGuideline) { ReferenceBottomConstraint(contentGuideline) }
            ),
            onRedo = onRedo,
            onUndo = onUndo,
            onRedoEnable = onRedoEnable,
            onUndoEnable = onUndoEnable
        )
    }
    // clip comes before background so the panel colour is painted inside the rounded top corners;
    // swapped, the fill would show square corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(currentColors.panelColor)
            .constrainAs(bottomPanelRef, remember { ParentAnchorConstraint })
    ) {
        if (isInEditMode) {
            // Called during composition, so it runs again on every recomposition of this panel;
            // edit mode always reports an all-zero rect.
            onRenderContentChanged.invoke(RectF(0f, 0f, 0f, 0f))
            // leftProgress is passed as progress and rightProgress as thumb; the exit action is
            // rebuilt only when onEditorExit changes.
            BottomInEditingMode(
                modifier = Modifier.fillMaxWidth(),
                progressCallback = progressCallback,
                onSliderThumbPressed = onSliderThumbPressed,
                onAutoModeSelected = onAutoModeSelected,
                onDaubModeSelected = onDaubModeSelected,
                onEditorExit = remember(onEditorExit) { InvokeTrueAction(onEditorExit) } as () -> Unit,
                isAuto = isAutoModeSelected,
                isDaub = isDaubLeftSelected,
                progress = leftProgress,
                thumb = rightProgress
            )
        } else {
            // Only the bottom is non-zero: 23dp in pixels at the current density, for example 46f
            // at density 2.0.
            onRenderContentChanged.invoke(
                RectF(0f, 0f, 0f, with(LocalDensity.current) { 23.dp.toPx() })
            )
            // Outside edit mode the panel shows recommendations and a text field, with the screen
            // padding passed through.
            BottomInNonEditingMode(
                modifier = Modifier.fillMaxWidth(),
                paddingValues = padding,
                recommendedList = recommendedList,
                onRecommendedItemClick = onRecommendedItemClick,
                onTextFiledDone = onTextFiledDone,
                text = editContentText,
                onTextChange = onEditContentChanged
            )
        }
    }
}
