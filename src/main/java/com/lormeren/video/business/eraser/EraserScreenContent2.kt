@file:OptIn(ExperimentalComposeUiApi::class)

package com.lormeren.video.business.eraser

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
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
import com.lormeren.video.R
import com.lormeren.video.business.home.composeWith
import com.lormeren.video.composable.CompareTouchListener
import com.lormeren.video.composable.DaubSeekBar
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.composable.UndoRedoControls
import app.theme.ThemeColorAccessors
import iconfont.IconFontText

/**
 * The eraser screen's body (the scaffold's content): the canvas above the bottom panel (the
 * classic and AI mode titles over the brush seek bar: brush and eraser sizes in classic mode, the
 * AI brush size in AI mode), undo and redo at the panel's top left, compare (held) at its top
 * right, and the pro tip in the middle while it shows. The pass-by result choice has no control:
 * the holder never enters its mode.
 */
class EraserScreenContent2(
    val showProTipsBanner: Boolean,
    val onCompare: (Boolean) -> Unit,
    val onRedo: () -> Unit,
    val onUndo: () -> Unit,
    val canRedo: Boolean,
    val canUndo: Boolean,
    val content: (Composer, Int) -> Unit,
    val onProTipsClick: () -> Unit,
    val mode: Int,
    val onModeChanged: (Int) -> Unit,
    val passByState: SelectedState,
    val onPassByChanged: (SelectedState) -> Unit,
    val leftProgress: Float,
    val rightProgress: Float,
    val isDaubLeftSelected: Boolean,
    val onDaubModeSelected: (Boolean) -> Unit,
    val aiProgress: Float,
    val progressCallback: (Int, Float) -> Unit,
    val onSliderThumbPressed: (Boolean) -> Unit,
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        var dirty = changed
        // When neither bit of 0b110 is set, the padding bits are filled in here: 0b0100 if
        // the padding changed, 0b0010 otherwise.
        if (dirty and 0b110 == 0) {
            dirty = dirty or if (composer.changed(padding)) 0b0100 else 0b0010
        }
        // Nothing changed and the composer allows skipping.
        if (dirty and 0b10011 == 0b10010 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val colors = ThemeColorAccessors.getColors(composer)
        val background = Modifier.fillMaxSize(1f).padding(padding).background(colors.bg_a, RectangleShape)
        // The constraint-layout content class that this body builds exists nowhere: its parts are
        // laid out here by the screen's own constraint blocks.
        composeWith(composer, 0) {
            ConstraintLayout(background) {
                val (canvas, panel, undoRedo, compare, tips) = createRefs()
                Box(Modifier.constrainAs(canvas, EraserTopConstraints(panel))) { content(currentComposer, 0) }
                Column(Modifier.constrainAs(panel, EraserStartConstraints)
                    .background(colors.bg_b, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)).padding(16.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally)) {
                        ModeTitle(R.string.eraser_mode_classic, mode == 0) { onModeChanged(0) }
                        ModeTitle(R.string.eraser_mode_ai, mode == 1) { onModeChanged(1) }
                    }
                    // Classic mode sizes the brush (left) and its eraser (right); AI mode has the one brush.
                    DaubSeekBar(Modifier.fillMaxWidth().padding(top = 12.dp), R.string.icon_daub_brush,
                        R.string.icon_daub_eraser.takeIf { mode == 0 }, mode != 0 || isDaubLeftSelected, onDaubModeSelected,
                        if (mode == 0) leftProgress else aiProgress, rightProgress, mode == 0, progressCallback, onSliderThumbPressed)
                }
                UndoRedoControls(Modifier.constrainAs(undoRedo, EraserBottomConstraints(panel)), onRedo, onUndo, canRedo, canUndo)
                val comparing = remember { mutableStateOf(false) }
                IconFontText(R.string.icon_compare, Modifier.constrainAs(compare, EraserTrailingConstraints(panel)).size(22.dp)
                    .pointerInteropFilter(onTouchEvent = remember(onCompare) { CompareTouchListener(onCompare, comparing) }), fontSize = 19.sp)
                if (showProTipsBanner) {
                    Text(stringResource(R.string.eraser_pro_tip), Modifier.constrainAs(tips, EraserLinkConstraints)
                        .background(colors.bg_c, RoundedCornerShape(8.dp)).clickable(onClick = onProTipsClick)
                        .padding(horizontal = 12.dp, vertical = 6.dp), color = colors.highlight_a, fontSize = 13.sp)
                }
            }
        }
    }
}
