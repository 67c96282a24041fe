@file:JvmName("CutoutImageComposablesKt")
@file:Suppress("UNCHECKED_CAST")

package com.lormeren.video.business.cutout.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.composable.AppScaffold
import theme.themeColors

/**
 * The cutout editor: the first commit's top bar (back, the title that opens the helper, save) over
 * its body, CutoutImageScreenLayout: the canvas, the tools (smart selection or the brush, which
 * keeps or erases with its own size each), undo, redo and compare. [onProgressChange] gets the
 * brush side (0 keep, 1 erase) and its size. Non-subscribers see the pro tip banner while
 * [showProTipsBanner] is set; tapping it opens the member page.
 */
@Composable
fun CutoutImageContent(
    canvas: @Composable () -> Unit,
    onProgressChange: (Int, Float) -> Unit,
    onSelectTool: (Boolean) -> Unit,
    onSelectBrushMode: (Boolean) -> Unit,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onCompare: (Boolean) -> Unit,
    onSliderThumbPressed: (Boolean) -> Unit,
    isSmartTool: Boolean,
    isKeepBrush: Boolean,
    leftProgress: Float,
    rightProgress: Float,
    isSubscriber: Boolean,
    showProTipsBanner: Boolean,
    onProTipsBannerClick: () -> Unit,
    onShowHelper: () -> Unit,
    onRedo: () -> Unit,
    onUndo: () -> Unit,
    isRedoEnable: Boolean,
    isUndoEnable: Boolean,
) {
    AppScaffold(
        topBar = { CutoutImageTopBarContent(onBack, onSave, onShowHelper, true).invoke(currentComposer, 0) }
    ) { innerPadding ->
        CutoutImageScreenLayout(
            showProTipsBanner && !isSubscriber, onCompare, onRedo, onUndo, isRedoEnable, isUndoEnable,
            canvas as (Composer, Int) -> Unit, onProTipsBannerClick, isSmartTool, onSelectTool, leftProgress,
            rightProgress, onProgressChange, onSelectBrushMode, isKeepBrush, onSliderThumbPressed,
        ).invoke(innerPadding, currentComposer, 0)
    }
}

/**
 * The helper shown in a dialog: the guide video (keep or erase, after the brush side) looping in
 * a square, with a line of explanation.
 */
@Composable
fun CutoutHelperContent(screen: CutoutImageScreen) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(8.dp))) {
            CutoutImageOverlayContent(screen).invoke(currentComposer, 0)
        }
        Text(
            text = stringResource(R.string.cutout_helper_text),
            color = themeColors.content,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 12.dp),
        )
    }
}

@Preview
@Composable
fun CutoutImageContent() {
    CutoutImageContent(
        canvas = { Box(modifier = Modifier.size(1.dp)) },
        onProgressChange = { _, _ -> },
        onSelectTool = {},
        onSelectBrushMode = {},
        onBack = {},
        onSave = {},
        onCompare = {},
        onSliderThumbPressed = {},
        isSmartTool = true,
        isKeepBrush = true,
        leftProgress = 0.5f,
        rightProgress = 0.5f,
        isSubscriber = false,
        showProTipsBanner = true,
        onProTipsBannerClick = {},
        onShowHelper = {},
        onRedo = {},
        onUndo = {},
        isRedoEnable = false,
        isUndoEnable = false,
    )
}
