/*
 * Lays out the auto-retouch editing screen as MotionLayout children: a render area with an
 * optional cover image, an optional tips banner, a tool bar, a row of five effect buttons and an
 * effect adjustment page. Each child carries a layoutId so the motion constraints can place it.
 * All inputs come through the constructor and are read when invoke runs in composition. Callbacks
 * are wrapped in action objects held by remember and keyed on what they capture. Casts to function
 * types check only the erased function interface at runtime, which is why unchecked-cast warnings
 * are suppressed for the file.
 */
@file:Suppress("UNCHECKED_CAST")
@file:OptIn(ExperimentalMotionApi::class)

package com.lormeren.video.business.autoretouch

import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayoutScope
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.composable.FunctionItem
import com.lormeren.video.composable.FunctionPageKt
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.ui.textfield.TextComposables
import theme.getColors

/**
 * Lambda for MotionLayout content composition
 */
class MotionContentLambda(
    private val scope: MotionLayoutScope,
    private val changed: Int,
    private val showTips: Int?,
    private val toolBarType: ToolBarType,
    private val onUndo: (() -> Unit)?,
    private val onRedo: (() -> Unit)?,
    private val onCompare: ((Boolean) -> Unit)?,
    private val isPlaying: Boolean,
    private val onClickPlay: (() -> Unit)?,
    private val videoCurrPos: Long,
    private val videoDuration: Long,
    private val onSeekChange: ((Long) -> Unit)?,
    private val onSeekFinished: (() -> Unit)?,
    private val canRedo: Boolean,
    private val canUndo: Boolean,
    private val bottomCoverHeightDp: Float,
    private val pageCoverMaxHeightDp: Float,
    private val showPageStatus: Pair<RetouchEffect?, Boolean>,
    private val onCancelEffect: ((RetouchEffect) -> Unit)?,
    private val onConfirmEffect: ((RetouchEffect) -> Unit)?,
    private val renderContent: @Composable () -> Unit,
    private val coverData: CoverData?,
    private val onClickEffectFunction: ((RetouchEffect?) -> Unit)?,
    private val retouchEffectData: RetouchEffectData,
    private val onAcneEffectChange: (() -> Unit)?,
    private val density: Density,
    private val onEffectChange: ((ProgressInfo) -> Unit)?
) {

    /**
     * Called like a function from composable code, it adds no container of its own, so the
     * enclosing MotionLayout sees children tagged renderCover, tipsCover, toolCover, bottomConver
     * and pageConver. There is no tipsCover while showTips is null.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke() {
        // The cover image is composed after renderContent in this Box, so when present it draws
        // over the rendered content at the Box's full size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .layoutId("renderCover")
        ) {
            renderContent()

            // Cover image overlay
            coverData?.apply {
                val destroy = coverUri
                val partner = coverPath
                // coverPath wins over coverUri. With only coverUri set the image loads coverUri,
                // with both set it loads coverPath, and with both null no image is composed and
                // only renderContent shows.
                if (destroy != null || partner != null) {
                    val data = partner ?: destroy
                    // remember without keys keeps the first GlideRequestConfigurer reference at
                    // this call site, so GlideImage gets the same transform object on every
                    // recomposition.
                    GlideImage(
                        model = data,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        requestBuilderTransform = remember { GlideRequestConfigurer } as (RequestBuilder<Drawable>) -> RequestBuilder<Drawable>,
                    )
                }
            }
        }

        // Tips banner
        showTips?.let { tips ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(62.dp)
                    .layoutId("tipsCover")
            ) {
                // The Int from showTips is passed as the text argument unchanged.
                // RoundedCornerShape(50) rounds each corner by 50 percent, giving a pill behind
                // the text at half the tip colour's alpha.
                TextComposables.AdaptiveTextWithDefaults(
                    text = tips,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(
                            color = getColors().tipBackground.copy(alpha = 0.5f),
                            shape = RoundedCornerShape(50),
                        )
                        .padding(
                            horizontal = 12.dp,
                            vertical = 8.dp
                        ),
                    color = getColors().tipText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // Tool bar with undo/redo, compare and playback controls
        ToolBar(
            modifier = Modifier.fillMaxWidth().layoutId("toolCover"),
            type = toolBarType,
            onUndo = onUndo,
            onRedo = onRedo,
            onCompare = remember(onCompare) { BooleanValueCallback(onCompare) as (Boolean) -> Unit },
            isPlaying = isPlaying,
            onClickPlay = remember(onClickPlay) { NullableUnitAction(onClickPlay) as () -> Unit },
            videoCurrPos = videoCurrPos,
            videoDuration = videoDuration,
            onSeekChange = remember(onSeekChange) { LongValueCallback(onSeekChange) as (Long) -> Unit },
            onSeekFinished = remember(onSeekFinished) { NullableUnitCallback(onSeekFinished) as () -> Unit },
            onRedoEnable = canRedo,
            onUndoEnable = canUndo,
        )

        // Bottom area with effect buttons
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(bottomCoverHeightDp.dp)
                .background(
                    color = getColors().panelBackground,
                    shape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp
                    )
                )
                .layoutId("bottomConver"),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // apply makes iconFont and effectName resolve to this enum constant's properties. The
            // buttons keep the fixed order AUTO_BEAUTY, SLIM, SMOOTH, ACNE, DARK_CIRCLES, spaced
            // by SpaceAround in a row whose height is bottomCoverHeightDp in dp.
            RetouchEffect.AUTO_BEAUTY.apply {
                FunctionItem(
                    titleResId = iconFont,
                    textResId = effectName,
                    onClick = remember(onClickEffectFunction, toolBarType) {
                        // Keyed on both the click callback and toolBarType, so a change to either
                        // builds a new action, and the button never keeps one made for a stale
                        // toolbar type.
                        AutoBeautyClickAction(onClickEffectFunction, toolBarType) as () -> Unit
                    }
                )
            }
            RetouchEffect.SLIM.apply {
                FunctionItem(
                    titleResId = iconFont,
                    textResId = effectName,
                    onClick = remember(onClickEffectFunction, toolBarType) {
                        // The literal 0 is handed to SlimEffectAction but is not a remember key,
                        // so only the callback or toolBarType can trigger a rebuild.
                        SlimEffectAction(0, toolBarType, onClickEffectFunction) as () -> Unit
                    }
                )
            }
            RetouchEffect.SMOOTH.apply {
                FunctionItem(
                    titleResId = iconFont,
                    textResId = effectName,
                    onClick = remember(onClickEffectFunction, toolBarType) {
                        SmoothEffectClickAction(onClickEffectFunction, toolBarType) as () -> Unit
                    }
                )
            }
            // ACNE is the only button with a highlight, read from retouchEffectData.acneOn on each
            // composition. It is also the only one whose click goes to onAcneEffectChange instead
            // of onClickEffectFunction.
            RetouchEffect.ACNE.apply {
                FunctionItem(
                    titleResId = iconFont,
                    textResId = effectName,
                    isHighlighted = retouchEffectData.acneOn,
                    onClick = remember(onAcneEffectChange, toolBarType) {
                        ToolBarTrackedAction(onAcneEffectChange, toolBarType) as () -> Unit
                    }
                )
            }
            RetouchEffect.DARK_CIRCLES.apply {
                FunctionItem(
                    titleResId = iconFont,
                    textResId = effectName,
                    onClick = remember(onClickEffectFunction, toolBarType) {
                        DarkCirclesClickAction(onClickEffectFunction, toolBarType) as () -> Unit
                    }
                )
            }
        }

        // Overlay page for effect adjustments; swallows clicks on the page cover
        val pageCoverModifier = Modifier
            .layoutId("pageConver")
            .clickable(
                interactionSource = remember {
                    // Remembered so the clickable keeps one interaction source across
                    // recompositions. With the null indication, taps on the page cover show no
                    // ripple.
                    MutableInteractionSource()
                },
                indication = null,
                onClick = remember { NoOpAction.INSTANCE as () -> Unit }
            )

        // RetouchPanelContent is built and invoked only when FunctionPage composes this lambda.
        // Type arguments are erased, so the cast to a Pair with a non-null effect checks only that
        // the value is a Pair and does not reject a null first element.
        val content: @Composable () -> Unit = {
                RetouchPanelContent(
                    /* retouchEffectData = */ retouchEffectData,
                    /* showPageStatus = */ showPageStatus as Pair<RetouchEffect, Boolean>,
                    /* density = */ density,
                    /* onEffectChange = */ onEffectChange
                )()
            }
        // FunctionPage is reached through FunctionPageKt, with the current composer and a changed
        // value of 0 passed as the last two arguments. For this reason content is cast to
        // (Composer, Int) -> Unit. effectType is null whenever showPageStatus holds no effect.
        FunctionPageKt.FunctionPage(
            /* modifier = */ pageCoverModifier,
            /* pageCoverMaxHeightDp = */ pageCoverMaxHeightDp,
            /* backgroundColor = */ Color.Transparent.value.toLong(),
            /* effectType = */ showPageStatus.first?.effectName,
            /* content = */ content as (Composer, Int) -> Unit,
            /* onCancelEffect = */ remember(onCancelEffect, showPageStatus) {
                // Pair compares by content, so a new showPageStatus with the same effect and flag
                // keeps this action. A change to either element, or to onCancelEffect, builds one
                // capturing the current pair.
                EffectSelectedAction(onCancelEffect, showPageStatus)
            },
            /* onConfirmEffect = */ remember(onConfirmEffect, showPageStatus) {
                // Rebuilt under the same rule as the cancel action, so confirm holds a pair equal
                // to the one currently shown.
                EffectSelectedCallback(onConfirmEffect, showPageStatus)
            },
            currentComposer, 0
        )
    }
}
