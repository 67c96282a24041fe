/*
 * Lays out the body tune editing screen inside a given ConstraintLayout scope: a render area with
 * an optional image cover, a detection progress pill, a tip label, the tool bar, and a bottom
 * panel holding the tune button row and a seek bar. Each invoke resets the scope, creates five
 * references and attaches each child through constrainAs with a constraint object. The tool bar
 * callbacks are wrapped in remembered adapter objects. The helper hash is read before the reset
 * and compared at the end, so the caller learns when the constraint set changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.lormeren.video.business.bodytune

import theme.getColors
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlin.jvm.internal.Ref
import app.ui.textfield.TextComposables
import app.theme.ThemeColorAccessors
import com.lormeren.video.basic.ProgressInfo

/**
 * Receives all the screen's values and callbacks as constructor parameters, so one instance
 * describes the inputs of one composition. invoke calls constrainAs on scope, so it has to run
 * inside the ConstraintLayout that owns that scope.
 */
class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: Function0<Unit>,
    private val toolBarType: ToolBarType,
    private val detectionLoadingValue: Float,
    private val showTips: Int?,
    private val onUndo: Function0<Unit>,
    private val onRedo: Function0<Unit>,
    private val onCompare: Function1<Boolean, Unit>,
    private val isPlaying: Boolean,
    private val onClickPlay: Function0<Unit>,
    private val videoCurrPos: Long,
    private val videoDuration: Long,
    private val onSeekChange: Function1<Long, Unit>,
    private val onSeekFinished: Function0<Unit>,
    private val canRedo: Boolean,
    private val canUndo: Boolean,
    private val renderContent: @Composable () -> Unit,
    private val mediaUri: Uri?,
    private val showMediaImageCover: Boolean,
    private val buttonAllType: BodyTuneButtonAllType,
    private val onShowTipsChange: Function1<BodyTuneEnum, Unit>,
    private val onButtonClick: Function1<BodyTuneEnum, Unit>,
    private val selectedState: BodyTuneEnum,
    private val tuneButtonProgress: Int,
    private val density: Density,
    private val onProcessChange: ((ProgressInfo) -> Unit)?
) {

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke() {
        // Captured before the reset, so the end of invoke can tell whether the references and
        // helpers built this time changed the scope's hash.
        val previousAnchorId = scope.helpersHashCode
        // Resets the scope before new references are created, so each composition starts from a
        // fresh set instead of adding to the previous one.
        scope.reset()

        // 创建 5 个约束引用
        val (contentCanvasId, detectionPanelId, toolbarId, sliderId, tuneBarId) = scope.createRefs()

        // contentCanvas Box
        Box(
            modifier = with(scope) {
                // The render box is attached to tuneBarId using a ToolBarConstraintBlock built
                // from toolbarId and toolBarType. remember keeps one block until either of those
                // changes, so the constraint object stays the same across recompositions.
                Modifier.constrainAs(
                    tuneBarId,
                    remember(toolBarType, toolbarId) { ToolBarConstraintBlock(toolbarId, toolBarType) }
                )
            }
        ) {
            // renderContent is drawn first, so the Glide image covers it when shown. The cover
            // needs both a non-null mediaUri and showMediaImageCover to be true.
            renderContent()
            if (mediaUri != null && showMediaImageCover) {
                // GlidePriorityConfig is passed as the request transform, and fillMaxSize makes
                // the cover fill the whole box.
                GlideImage(
                    model = mediaUri,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    requestBuilderTransform = GlidePriorityConfig
                )
            }
        }

        // detectionPanel - 检测加载进度条
        if (detectionLoadingValue < 0.99f && detectionLoadingValue > 0.1f) {
            // Shown only while the loading value is strictly between 0.1 and 0.99. A value of 0.5
            // shows the row, while 0.05 or 1.0 hides it, so neither the very start nor the finish
            // displays the pill.
            Row(
                modifier = with(scope) {
                    // Placed through contentCanvasId with BodyTuneBarConstraints. The 50 in
                    // RoundedCornerShape is a percentage, so the 30 dp tall row with its
                    // half-alpha tip background becomes a pill.
                    Modifier.constrainAs(contentCanvasId, BodyTuneBarConstraints)
                }
                    .height(30.dp)
                    .background(
                        getColors().tipBackground.copy(alpha = 0.5f),
                        RoundedCornerShape(50)
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A determinate indicator driven by the same loading value, so 0.5 draws half the
                // arc. Padding is applied after the 25 dp size, which leaves a 15 by 15 dp drawing
                // area.
                CircularProgressIndicator(
                    progress = detectionLoadingValue,
                    modifier = Modifier
                        .size(25.dp)
                        .padding(start = 10.dp, top = 5.dp, bottom = 5.dp),
                    color = getColors().tipText,
                    strokeWidth = 2.dp
                )
                // Uses the same tip color, 12 sp size and medium weight as the tip label, with 10
                // dp on each side to space it from the indicator.
                TextComposables.AdaptiveTextWithDefaults(
                    2131886711,
                    Modifier.padding(start = 10.dp, end = 10.dp),
                    getColors().tipText,
                    0.0f,
                    12.sp,
                    FontWeight.Medium
                )
            }
        }

        // tips - 提示文案
        if (showTips != null) {
            // showTips is passed as the first argument of the text composable. The full-width box
            // is 62 dp tall and centers the label inside it.
            val localizedText = showTips
            Box(
                modifier = with(scope) {
                    Modifier.constrainAs(detectionPanelId, BodyTuneTitleConstraints)
                }
                    .fillMaxWidth()
                    .height(62.dp)
            ) {
                // Background comes before padding in this modifier chain, so the half-alpha pill
                // extends 12 dp past the text horizontally and 8 dp vertically.
                TextComposables.AdaptiveTextWithDefaults(
                    localizedText,
                    Modifier
                        .align(Alignment.Center)
                        .background(
                            getColors().tipBackground.copy(alpha = 0.5f),
                            RoundedCornerShape(50)
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    getColors().tipText,
                    0.0f,
                    12.sp,
                    FontWeight.Medium
                )
            }
        }

        // toolbar - 工具栏
        ToolBar(
            modifier = with(scope) {
                // The tool bar is attached to toolbarId with constraints built from sliderId and
                // remembered until sliderId changes. Each callback below is wrapped in an adapter
                // remembered on that callback and cast to the function type ToolBar takes. onUndo
                // and onRedo go in unwrapped, and canRedo and canUndo feed the enable flags.
                Modifier.constrainAs(
                    toolbarId,
                    remember(sliderId) { BodyTuneIndicatorConstraints(sliderId) }
                )
            },
            type = toolBarType,
            onUndo = onUndo,
            onRedo = onRedo,
            onCompare = remember(onCompare) { BodyTuneBooleanCallback(onCompare) } as (Boolean) -> Unit,
            isPlaying = isPlaying,
            onClickPlay = remember(onClickPlay) { BodyTuneDismissAction(onClickPlay) } as () -> Unit,
            videoCurrPos = videoCurrPos,
            videoDuration = videoDuration,
            onSeekChange = remember(onSeekChange) { BodyTuneLongCallback(onSeekChange) } as (Long) -> Unit,
            onSeekFinished = remember(onSeekFinished) { BodyTuneCloseAction(onSeekFinished) } as () -> Unit,
            onRedoEnable = canRedo,
            onUndoEnable = canUndo
        )

        // bodyTuneSlide - BodyTune 滑动区域（底部面板）
        Column(
            modifier = with(scope) {
                // Size and the rounded background are set before constrainAs and the 6 dp top
                // padding after it. The panel color therefore fills the whole 146 dp, while the
                // content starts 6 dp lower.
                Modifier
                    .fillMaxWidth()
                    .height(146.dp)
                    .background(
                        getColors().panelBackground,
                        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                    )
                    .constrainAs(sliderId, BodyTuneLabelConstraints)
            }.padding(top = 6.dp)
        ) {
            // This remembered state is shared by the LazyRow and the scroll effect below, so the
            // effect reads the row's current layout and scrolls that same row.
            val lazyListState = rememberLazyListState()
            // Rebuilt on each composition in enum declaration order. The row items and
            // scrollToSelectedTune both rely on indexes into this list.
            val bodyTunes = BodyTuneEnum.values().toList()

            // SpaceAround spreads the buttons evenly when they fit. onShowTipsChange is passed as
            // the item click and onButtonClick as the item double click.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
                state = lazyListState,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
                content = BodyTuneItemsRowContent(
                    items = bodyTunes,
                    uiState = buttonAllType,
                    onItemClick = onShowTipsChange,
                    onItemDoubleClick = onButtonClick
                )
            )

            // LaunchedEffect for scroll to selected tune
            LaunchedEffect(buttonAllType) {
                // Keyed on buttonAllType, so each new value cancels any running scroll and starts
                // another one. Recomposing with the same value does not rerun it.
                scrollToSelectedTune(bodyTunes, buttonAllType, lazyListState)
            }

            // progressSlide - 进度滑块
            val seekBarContainer = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(start = 32.dp, end = 32.dp)
            // The container is 44 dp tall with 32 dp on each side, so the label and the seek bar
            // span the available width minus 64 dp.
            Column(
                modifier = seekBarContainer
            ) {
                // Both colors reach the view factory as the raw Long form of the Compose color
                // value.
                val seekBarPrimaryColor = getColors().seekBarPrimary.value.toLong()
                val seekBarSecondaryColor = getColors().seekBarSecondary.value.toLong()

                // Both holders are remembered, so drag state survives recomposition.
                // dragNormPosHolder starts at 0 and is shared by the value label and the view
                // factory, while isDragValidHolder starts at 0 and goes only to the label.
                val dragNormPosHolder = remember { mutableStateOf(0.0f) }
                val isDragValidHolder = remember { mutableStateOf(0) }
                // 由 SeekBarFactory 创建的滑块读写
                val isDragValid = Ref.ObjectRef<Boolean?>()
                // isDragValid is not remembered and starts with a null element; only
                // SeekBarFactory receives it.
                BoxWithConstraints {
                    // The label object is called directly with the BoxWithConstraints scope, the
                    // current composer and 0. This lets it read the box constraints along with the
                    // progress, the density and both holders.
                    BodyTuneValueLabel(tuneButtonProgress, density, isDragValidHolder, dragNormPosHolder)(this, currentComposer, 0)
                }

                // factory creates the view, and the update object is remembered per selected tune
                // and progress, so a new configurer is supplied only when either of those changes.
                AndroidView(
                    factory = SeekBarFactory(
                        seekBarPrimaryColor,
                        seekBarSecondaryColor,
                        isDragValid,
                        onProcessChange,
                        dragNormPosHolder
                    ),
                    modifier = Modifier.fillMaxSize(),
                    update = remember(selectedState, tuneButtonProgress) {
                        SeekBarConfigurer(selectedState, tuneButtonProgress)
                    }
                )
            }
        }

        // helpers 变化时通知
        if (scope.helpersHashCode != previousAnchorId) {
            // Runs only when the hash read after building all constraints differs from the one
            // read before the reset, so an unchanged layout does not notify the caller.
            onHelpersChanged()
        }
    }
}
