@file:OptIn(ExperimentalComposeUiApi::class)

package com.lormeren.video.business.cutout.image

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme.ThemeColorAccessors
import com.lormeren.video.R
import com.lormeren.video.business.eraser.ModeTitle
import com.lormeren.video.business.home.composeWith
import com.lormeren.video.composable.DaubSeekBar
import com.lormeren.video.composable.UndoRedoControls
import iconfont.IconFontText

/**
 * The cutout screen's body (the scaffold's content): the canvas above the bottom panel (the smart
 * and brush tools; with the brush, its keep and erase sides with their sizes), undo and redo at the
 * panel's top left, compare (held) at its top right, and the pro tip over the canvas while it shows.
 */
class CutoutImageScreenLayout(
    val showProTipsBanner: Boolean,
    val onCompare: (Boolean) -> Unit,
    val onRedo: () -> Unit,
    val onUndo: () -> Unit,
    val canRedo: Boolean,
    val canUndo: Boolean,
    val content: (Composer, Int) -> Unit,
    val onProTipsBannerClick: () -> Unit,
    val isSmartTool: Boolean,
    val onSelectTool: (Boolean) -> Unit,
    val keepProgress: Float,
    val eraseProgress: Float,
    val onProgressChange: (Int, Float) -> Unit,
    val onSelectBrushMode: (Boolean) -> Unit,
    val isKeepBrush: Boolean,
    val onSliderThumbPressed: (Boolean) -> Unit,
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        // The low bits under mask 6 carry padding's change state. If the caller left them 0,
        // padding is compared here: 4 means changed, 2 means same. For example, changed = 16 with
        // equal padding gives dirty = 18, which matches the skip test.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed
        // Nothing changed and the composer may skip this group.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val colors = ThemeColorAccessors.getColors(composer)
        // Only the bottom of the incoming padding is applied; the other three sides are zero.
        val modifier = Modifier.padding(bottom = padding.calculateBottomPadding()).fillMaxSize(1.0f)
            .background(colors.bg_a, RectangleShape)
        // The constraint-layout content class that this body builds exists nowhere: its parts are
        // laid out here by the screen's own constraint blocks.
        composeWith(composer, 0) {
            ConstraintLayout(modifier) {
                val (canvas, panel, undoRedo, compare) = createRefs()
                Box(Modifier.constrainAs(canvas, ConstrainToAnchors(panel))) {
                    content(currentComposer, 0)
                    if (showProTipsBanner) {
                        Text(stringResource(R.string.cutout_pro_tip), Modifier.align(Alignment.TopCenter).padding(12.dp)
                            .background(colors.bg_c, RoundedCornerShape(8.dp)).clickable(onClick = onProTipsBannerClick)
                            .padding(horizontal = 12.dp, vertical = 6.dp), color = colors.highlight_a, fontSize = 13.sp)
                    }
                }
                Column(Modifier.constrainAs(panel, FooterConstraints)
                    .background(colors.bg_b, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)).padding(16.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally)) {
                        ModeTitle(R.string.cutout_tool_smart, isSmartTool, remember(onSelectTool) { ConfirmClickAction(onSelectTool) as () -> Unit })
                        ModeTitle(R.string.cutout_tool_brush, !isSmartTool, remember(onSelectTool) { CancelClickAction(onSelectTool) as () -> Unit })
                    }
                    // The brush keeps (left) or erases (right), each side with its own size.
                    if (!isSmartTool) {
                        DaubSeekBar(Modifier.fillMaxWidth().padding(top = 12.dp), R.string.icon_daub_brush, R.string.icon_daub_eraser,
                            isKeepBrush, onSelectBrushMode, keepProgress, eraseProgress, true, onProgressChange, onSliderThumbPressed)
                    }
                }
                UndoRedoControls(Modifier.constrainAs(undoRedo, SecondaryConstraints(panel)), onRedo, onUndo, canRedo, canUndo)
                val pressed = remember { mutableStateOf(false) }
                IconFontText(R.string.icon_compare, Modifier.constrainAs(compare, ToolbarConstraints(panel)).padding(16.dp).size(22.dp)
                    .pointerInteropFilter(onTouchEvent = remember(onCompare) { TouchPressHandler(onCompare, pressed) }), fontSize = 19.sp)
            }
        }
    }
}
