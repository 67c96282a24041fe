@file:JvmName("CutoutImageComposablesKt")

package com.lormeren.video.business.cutout.image

import android.view.TextureView
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lormeren.video.R
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.TopBarContentType
import com.lormeren.video.composable.TopBarWithResIds
import iconfont.IconFontText
import theme.themeColors

/**
 * The cutout editor: a top bar (back, save), the canvas, the tool row (smart selection or brush,
 * keep or erase, undo, redo, help) and the brush size slider. The slider edits [leftProgress]
 * while the brush keeps and [rightProgress] while it erases. Non-subscribers see the pro tip
 * banner while [showProTipsBanner] is set; tapping it opens the member page.
 */
@Composable
fun CutoutImageContent(
    canvas: @Composable () -> Unit,
    onCanvasSizeChanged: (Int, Int) -> Unit,
    onSelectTool: (Boolean) -> Unit,
    onSelectBrushMode: (Boolean) -> Unit,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onLeftProgressChange: (Float) -> Unit,
    onRightProgressChange: (Float) -> Unit,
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
        topBar = {
            TopBarWithResIds(
                titleRes = R.string.cutout_title,
                leftRes = R.string.icon_back,
                rightRes = R.string.common_save_action,
                leftContentType = TopBarContentType.ICON_BUTTON,
                rightContentType = TopBarContentType.TEXT_BUTTON,
                onLeftClick = onBack,
                onRightClick = onSave,
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(themeColors.background)
                .padding(innerPadding)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .onSizeChanged { onCanvasSizeChanged(it.width, it.height) }
            ) {
                canvas()
                if (showProTipsBanner && !isSubscriber) {
                    Text(
                        text = stringResource(R.string.cutout_pro_tip),
                        color = themeColors.bannerText,
                        fontSize = 13.sp,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(12.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(themeColors.bannerBackground)
                            .clickable(onClick = onProTipsBannerClick)
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CutoutChoice(R.string.cutout_tool_smart, isSmartTool) { onSelectTool(true) }
                CutoutChoice(R.string.cutout_tool_brush, !isSmartTool) { onSelectTool(false) }
                CutoutChoice(R.string.keep, isKeepBrush) { onSelectBrushMode(true) }
                CutoutChoice(R.string.cutout_brush_erase, !isKeepBrush) { onSelectBrushMode(false) }
                IconFontText(
                    iconRes = R.string.icon_undo,
                    color = if (isUndoEnable) themeColors.content else themeColors.iconDisabled,
                    onClick = { if (isUndoEnable) onUndo() },
                )
                IconFontText(
                    iconRes = R.string.icon_redo,
                    color = if (isRedoEnable) themeColors.content else themeColors.iconDisabled,
                    onClick = { if (isRedoEnable) onRedo() },
                )
                IconFontText(
                    iconRes = R.string.cutout_helper_icon,
                    color = themeColors.content,
                    onClick = onShowHelper,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.resize_blur_variable),
                    color = themeColors.content,
                    fontSize = 13.sp,
                )
                Slider(
                    value = if (isKeepBrush) leftProgress else rightProgress,
                    onValueChange = if (isKeepBrush) onLeftProgressChange else onRightProgressChange,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp),
                )
            }
        }
    }
}

/** One option of the tool row; the chosen one is drawn in the accent colour. */
@Composable
private fun CutoutChoice(textRes: Int, selected: Boolean, onClick: () -> Unit) {
    Text(
        text = stringResource(textRes),
        color = if (selected) themeColors.accent else themeColors.content,
        fontSize = 14.sp,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 4.dp),
    )
}

/**
 * The helper shown in a dialog: the guide video (keep or erase, after the brush side) looping in
 * a square, with a line of explanation.
 */
@Composable
fun CutoutHelperContent(stateHolder: CutoutImageStateHolder) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AndroidView(
            factory = { context ->
                TextureView(context).also {
                    it.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    stateHolder.initGuidePlayer(context)
                    stateHolder.prepareGuidePlayer(it)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp)),
        )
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
        onCanvasSizeChanged = { _, _ -> },
        onSelectTool = {},
        onSelectBrushMode = {},
        onBack = {},
        onSave = {},
        onLeftProgressChange = {},
        onRightProgressChange = {},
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
