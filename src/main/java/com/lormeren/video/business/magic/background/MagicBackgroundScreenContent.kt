package com.lormeren.video.business.magic.background

import android.graphics.RectF
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.business.home.composeWith
import page.PageArgument
import app.theme.ThemeColorAccessors

/**
 * Screen body for the magic background page (the scaffold's content): one constraint layout whose
 * content, ConstraintLayoutContent, gets every callback and flag held here, and the scaffold's
 * padding for the recommendation panel.
 */
class MagicBackgroundScreenContent(
    val isInEditMode: Boolean,
    val onManualClick: () -> Unit,
    val onRedo: () -> Unit,
    val onUndo: () -> Unit,
    val canRedo: Boolean,
    val canUndo: Boolean,
    val content: (Composer, Int) -> Unit,
    val onRenderContentChanged: (RectF) -> Unit,
    val progressCallback: (Int, Float) -> Unit,
    val onSliderThumbPressed: (Boolean) -> Unit,
    val onAutoModeSelected: (Boolean) -> Unit,
    val onDaubModeSelected: (Boolean) -> Unit,
    val onEditorExit: (Boolean) -> Unit,
    val isAutoModeSelected: Boolean,
    val isDaubLeftSelected: Boolean,
    val leftProgress: Float,
    val rightProgress: Float,
    val items: List<PageArgument>,
    val onItemSelected: (PageArgument) -> Unit,
    val onTextFiledDone: () -> Unit,
    val editContentText: String,
    val onEditContentChanged: (String) -> Unit
) : Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(layoutState: PaddingValues, composer: Composer, index: Int) {
        // Record whether the padding changed unless the caller already reported it.
        val changed = if ((index and 6) == 0) index or (if (composer.changed(layoutState)) 4 else 2) else index
        // Skips recomposition only when no parameter changed and the composer allows skipping.
        if ((changed and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the bottom edge takes this padding; the other three sides stay at zero.
            val bottomPadding = layoutState.calculateBottomPadding()
            val mainModifier = Modifier.padding(bottom = bottomPadding).fillMaxSize(1.0f)
            // Placed after the padding, so the background fills only the padded content area and
            // leaves the bottom padding strip unpainted.
            val backgroundModifier = mainModifier.background(
                ThemeColorAccessors.getColors(composer).bg_a,
                RectangleShape
            )
            // The constraint-layout content class that this body builds exists nowhere; its body is
            // ConstraintLayoutContent, laid out here by a ConstraintLayout call.
            composeWith(composer, 0) {
                ConstraintLayout(backgroundModifier) {
                    ConstraintLayoutContent(
                        this, isInEditMode, onManualClick, onRedo, onUndo, canRedo, canUndo,
                        { content(currentComposer, 0) }, onRenderContentChanged, progressCallback, onSliderThumbPressed,
                        onAutoModeSelected, onDaubModeSelected, onEditorExit, isAutoModeSelected, isDaubLeftSelected,
                        leftProgress, rightProgress, layoutState, items, onItemSelected, onTextFiledDone,
                        editContentText, onEditContentChanged
                    )
                }
            }
        }
    }
}
