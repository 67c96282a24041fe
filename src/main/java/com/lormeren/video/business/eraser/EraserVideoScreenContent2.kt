/*
 * Builds the eraser video screen during one composition pass. It reads the screen's state holder
 * values, remembers derived values and event handlers keyed on the screen, and lays out a
 * full-size root box that holds the main EraserVideoScreen content. The editor area is passed in
 * as a nested lambda, which gets the mask colour, the brush radius in pixels and the shared stroke
 * and busy states. After the main content, overlays are emitted in a fixed order: a navigation-bar
 * backdrop, the trim panel, the trim-save progress, the remove progress dialog, the failure
 * dialog, the format sheet and the export progress. Each overlay is composed only while its state
 * value asks for it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package com.lormeren.video.business.eraser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.autoretouch.TaggedCallback
import com.lormeren.video.business.autoretouch.TaggedNavigationAction
import com.lormeren.video.business.editor.tab.enhance.EnhancePageAction
import com.lormeren.video.business.editor.tab.enhance.EraserCancelAction
import com.lormeren.video.business.editor.tab.enhance.EnhanceMiscLambda
import com.lormeren.video.business.ralmevel.SelectFormatBottomSheet
import com.lormeren.video.business.trim.VideoTrimForBusiness
import com.lormeren.video.business.trim.VideoTrimStateHolder
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.CancelableProgress
import com.lormeren.video.business.home.composeWith
import com.lormeren.video.dialog.actionDialog
import com.lormeren.video.dialog.loadingDialog
import com.lormeren.video.dialog.showConfirmDialog
import composeutil.GroupValues
import resources.StringResources
import app.theme.AppColors
import app.theme.ComposeLambda
import app.theme.ThemeDefaults
import shared.AppPalette
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt

/**
 * Wraps one EraserVideoScreen and runs as a composable body that takes the composer and the change
 * bits. Every state read and every handler built below comes from this screen's stateHolder,
 * trimStateHolderLazy or the screen object itself.
 */
class EraserVideoScreenContent2(@JvmField val screen: EraserVideoScreen) : Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two change bits equal 2 and the composer allows skipping, nothing this body
        // depends on has changed as an argument. The whole group is then skipped and the previous
        // output is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The theme colours are read from the composition local once per pass and are only
            // used by the editor layout lambda.
            val appColors = composer.consume(ThemeDefaults.localColors) as AppColors
            // Each result below is cast later and read through value. Every stateHolder field
            // listed here therefore feeds this pass, and all reads must stay in this order so the
            // remembered slots line up between passes.
            val editorMode = androidx.compose.runtime.O0_2.b(screen.stateHolder.editorMode, composer)
            val removeTab = androidx.compose.runtime.O0_2.b(screen.stateHolder.removeTab, composer)
            val autoDetectEnabled = androidx.compose.runtime.O0_2.b(screen.stateHolder.autoDetectEnabled, composer)
            val manualFingerDrawPrimary =
                androidx.compose.runtime.O0_2.b(screen.stateHolder.manualFingerDrawPrimary, composer)
            val brushSlider = androidx.compose.runtime.O0_2.b(screen.stateHolder.brushSlider, composer)
            val maskSegmentBusy = androidx.compose.runtime.O0_2.b(screen.stateHolder.maskSegmentBusy, composer)
            val manualMaskReady = androidx.compose.runtime.O0_2.b(screen.stateHolder.manualMaskReady, composer)
            val currentMaskOverlay = androidx.compose.runtime.O0_2.b(screen.stateHolder.currentMaskOverlay, composer)
            val removeSubmitting = androidx.compose.runtime.O0_2.b(screen.stateHolder.removeSubmitting, composer)
            val showRemoveLoadingDialog =
                androidx.compose.runtime.O0_2.b(screen.stateHolder.showRemoveLoadingDialog, composer)
            val removeProgress = androidx.compose.runtime.O0_2.b(screen.stateHolder.removeProgress, composer)
            val lastRemoveFailure = androidx.compose.runtime.O0_2.b(screen.stateHolder.lastRemoveFailure, composer)
            val resultVideoPath = androidx.compose.runtime.O0_2.b(screen.stateHolder.resultVideoPath, composer)
            val videoSize = androidx.compose.runtime.O0_2.b(screen.stateHolder.videoSize, composer)
            val previewBitmaps = androidx.compose.runtime.O0_2.b(screen.stateHolder.videoPreviewBitmaps, composer)
            val playbackDurationMs = androidx.compose.runtime.O0_2.b(screen.stateHolder.playbackDurationMs, composer)
            val playbackPositionMs = androidx.compose.runtime.O0_2.b(screen.stateHolder.playbackPositionMs, composer)
            val playbackIsPlaying = androidx.compose.runtime.O0_2.b(screen.stateHolder.playbackIsPlaying, composer)
            val previewCompareTick =
                androidx.compose.runtime.O0_2.b(screen.stateHolder.previewCompareUiRefreshTick, composer)
            val currentDrawMode = androidx.compose.runtime.O0_2.b(screen.stateHolder.currentDrawMode, composer)
            val selectionApplied =
                androidx.compose.runtime.O0_2.b(screen.stateHolder.isCurrentSelectionApplied, composer)
            val showSelectFormatSheet =
                androidx.compose.runtime.O0_2.b(screen.stateHolder.showSelectFormatSheet, composer)
            val showSaveExporting = androidx.compose.runtime.O0_2.b(screen.stateHolder.showSaveExporting, composer)
            val saveExportProgress = androidx.compose.runtime.O0_2.b(screen.stateHolder.saveExportProgress, composer)
            val videoTrimShowing = androidx.compose.runtime.O0_2.b(screen.stateHolder.isVideoTrimShowing, composer)
            val videoTrimming = androidx.compose.runtime.O0_2.b(screen.stateHolder.isVideoTrimming, composer)
            // The trim holder's positionOutput is used as the trim start and its durationOutput as
            // the trim end. Both are later converted to Long milliseconds for the trim panel.
            val trimStart = androidx.compose.runtime.O0_2.b(screen.stateHolder.trimParams.positionOutput, composer)
            val trimEnd = androidx.compose.runtime.O0_2.b(screen.stateHolder.trimParams.durationOutput, composer)
            val subscriber = androidx.compose.runtime.O0_2.b(screen.stateHolder.isSubscriber, composer)
            val videoTrimSaveProgress =
                androidx.compose.runtime.O0_2.b(screen.stateHolder.videoTrimSaveProgress, composer)
            // Reading the lazy value creates the trim state holder on the first pass if it does
            // not exist yet. Its preview list becomes the thumbnails of the trim panel.
            val trimPreviewList = androidx.compose.runtime.O0_2.b(
                (screen.trimStateHolderLazy.value as VideoTrimStateHolder).previewList, composer
            )
            // Subscribers may trim up to ten minutes, everyone else one minute.
            val maxDurationMs = if (subscriber.value as Boolean) 600000L else 60000L
            // Whole seconds for the trim panel: 600000 becomes 600 and 60000 becomes 60.
            val maxDurationSeconds = (maxDurationMs / 1000L).toInt()
            composer.startReplaceableGroup(-567890026)
            // The limit effect block is rebuilt when the screen instance changes or when the limit
            // flips between the subscriber and non-subscriber values. Otherwise the remembered
            // block is reused.
            val durationEffectChanged = composer.changedInstance(screen) or composer.changed(maxDurationMs)
            var durationEffect = composer.rememberedValue()
            if (durationEffectChanged || durationEffect === Composer.Empty) {
                durationEffect = trimLimitEffect(screen, maxDurationMs)
                composer.updateRememberedValue(durationEffect)
            }
            val durationBlock = durationEffect as Function2<*, *, *>
            composer.endReplaceableGroup()
            // The block is handed on together with maxDurationMs as its key value, so a
            // subscription change produces a new key and a new block.
            androidx.compose.runtime.C_2.c(composer, maxDurationMs, durationBlock)
            composer.startReplaceableGroup(-567886503)
            var previewFrames = composer.rememberedValue()
            if (previewFrames === Composer.Empty) {
                // Starts as an empty list and is kept across recompositions. It is shared by the
                // path effect, which clears it, and the preview content, which draws the stroke.
                previewFrames = androidx.compose.runtime.O0_2.g(emptyList<Any>())
                composer.updateRememberedValue(previewFrames)
            }
            val previewFramesState = previewFrames as MutableState<*>
            // The busy flag starts as false and is remembered for the life of this composition.
            // The mask-tap handler and the editor layout share this same MutableState, so a change
            // made by one is seen by the other.
            var busyFlag = androidx.compose.foundation.text.v_2.b(composer, -567881429)
            if (busyFlag === Composer.Empty) {
                busyFlag = androidx.compose.runtime.O0_2.g(false)
                composer.updateRememberedValue(busyFlag)
            }
            val busyFlagState = busyFlag as MutableState<*>
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(773894976)
            composer.startReplaceableGroup(-492369756)
            var scopeHolder = composer.rememberedValue()
            if (scopeHolder === Composer.Empty) {
                // The scope is created only on the first pass. It is wrapped in
                // CompositionScopedCoroutineScopeCanceller, the remembered observer that cancels
                // the scope when this part of the composition is forgotten or abandoned, so
                // coroutines started by the mask-tap handler stop with the screen.
                val compositionScope = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
                val canceller = CompositionScopedCoroutineScopeCanceller(compositionScope)
                composer.updateRememberedValue(canceller)
                scopeHolder = canceller
            }
            composer.endReplaceableGroup()
            val coroutineScope = (scopeHolder as CompositionScopedCoroutineScopeCanceller).coroutineScope
            var jobHolder = androidx.compose.foundation.text.v_2.b(composer, -567875243)
            if (jobHolder === Composer.Empty) {
                // One job holder is created per composition and passed to the mask-tap handler
                // alongside the coroutine scope.
                jobHolder = EraserVideoJobHolder()
                composer.updateRememberedValue(jobHolder)
            }
            val eraserJobHolder = jobHolder as EraserVideoJobHolder
            composer.endReplaceableGroup()
            val density = composer.consume(LocalDensity) as Density
            // The raw slider value is used as a remember key together with density. The radius is
            // therefore recomputed only when either of them changes.
            val sliderPosition = (brushSlider.value as Number).toFloat()
            composer.startReplaceableGroup(-567871203)
            val brushChanged = composer.changed(sliderPosition) or composer.changed(density)
            var brushRadius = composer.rememberedValue()
            if (brushChanged || brushRadius === Composer.Empty) {
                // Brush radius grows from 11 to 39 units over the slider range.
                val sliderValue = (brushSlider.value as Number).toFloat()
                // Out-of-range slider values are clamped first. For example, 1.3 becomes 1.0 and
                // gives the full 39 dp, and -0.2 becomes 0 and gives 11 dp.
                val coerced = sliderValue.coerceIn(0.0F, 1.0F)
                val minRadius = with(density) { 11.0F.dp.toPx() }
                // Worked example: a slider value of 0.5 gives 28 × 0.5 + 11 = 25 dp, which is 50
                // px at density 2. The result is stored in pixels because the editor layout
                // receives brushRadiusPx.
                brushRadius = with(density) { 28.0F.dp.toPx() } * coerced + minRadius
                composer.updateRememberedValue(brushRadius)
            }
            val brushRadiusPx = (brushRadius as Number).toFloat()
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-567864377)
            var addColorHolder = composer.rememberedValue()
            if (addColorHolder === Composer.Empty) {
                // Both mask colours are remembered without keys, so each is computed once per
                // composition. The stored value is a Color whose packed value is then read back as
                // a Long.
                val color = androidx.compose.ui.graphics.I0_2.c(3438956865L)
                addColorHolder = Color(color.toULong())
                composer.updateRememberedValue(addColorHolder)
            }
            // maskColor is a var because it starts as the add colour and may be replaced below
            // according to the draw mode.
            var maskColor = (addColorHolder as Color).value.toLong()
            var removeColorHolder = androidx.compose.foundation.text.v_2.b(composer, -567862265)
            if (removeColorHolder === Composer.Empty) {
                val color = androidx.compose.ui.graphics.I0_2.b(1073741823)
                val holder = Color(color.toULong())
                composer.updateRememberedValue(holder)
                removeColorHolder = holder
            }
            val removeColor = (removeColorHolder as Color).value.toLong()
            composer.endReplaceableGroup()
            // Remove modes draw the mask in the light colour, add modes keep the accent colour.
            when (currentDrawMode.value as EraserDrawMode) {
                EraserDrawMode.AutoRemove, EraserDrawMode.ManualRemove -> maskColor = removeColor
                EraserDrawMode.AutoAdd, EraserDrawMode.ManualAdd -> Unit
            }
            val resultPath = resultVideoPath.value as String?
            composer.startReplaceableGroup(-567852371)
            // The remembered effect block is keyed on the State object itself, not on its string.
            // It is rebuilt only if a different State instance arrives, while a changed path
            // string is handled by the key passed on with it below.
            val pathChanged = composer.changed(resultVideoPath)
            var pathEffect = composer.rememberedValue()
            if (pathChanged || pathEffect === Composer.Empty) {
                pathEffect = resultStrokeResetEffect(resultVideoPath, previewFramesState as MutableState<List<androidx.compose.ui.geometry.Offset>>)
                composer.updateRememberedValue(pathEffect)
            }
            val pathBlock = pathEffect as Function2<*, *, *>
            composer.endReplaceableGroup()
            // The path string is the key, so a new result path reaches the effect, which clears
            // the stroke points drawn before it (previewFrames holds the manual stroke).
            androidx.compose.runtime.C_2.c(composer, resultPath, pathBlock)
            // hasResult is false for null, for an empty path and for a path made only of spaces,
            // such as "  ". A path like "/a.mp4" gives true.
            val currentPath = resultVideoPath.value as String?
            val hasResult = !(currentPath == null || currentPath.isBlank())
            composer.startReplaceableGroup(-675090670)
            // The navigation bar insets are read inside their own replaceable group, so the
            // group's slot layout stays fixed between passes.
            val insets = composeValue(composer) { WindowInsets.navigationBars }
            composer.endReplaceableGroup()
            // bottomInset is the bottom inset expressed as a plain dp Float. For example, a 24 dp
            // bar gives 24f, which is used both for the backdrop height and, with 44 added, for
            // the trim panel's bottom offset.
            val bottomInset = composeValue(composer) { insets.asPaddingValues() }.calculateBottomPadding().value
            val modifierCompanion = Modifier
            // The root box fills the whole screen, so the main content and all overlays share the
            // same bounds.
            val rootModifier = modifierCompanion.fillMaxSize(1.0F)
            composer.startReplaceableGroup(733328855)
            // The box measure policy aligns children to the top start and does not pass minimum
            // constraints on to them. Overlays choose their own position with align.
            val measurePolicy = composeValue(composer) { rememberBoxMeasurePolicy(Alignment.TopStart, false) }
            composer.startReplaceableGroup(-1323940314)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val nodeFactory = ComposeUiNode.Constructor
            val materializer = materializerOf(rootModifier)
            // A layout node cannot be emitted without an applier, so the pass stops here with an
            // exception instead of composing into nothing.
            if (composer.applier == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // On the first pass, or when this position is new, a fresh ComposeUiNode is created.
            // On later passes the existing node at this slot is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // The measure policy and the resolved composition locals are written to the node on
            // every pass. Updater only applies a value when it differs from the previous one.
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The compound key hash is written to the node only when the node is new or the
            // remembered hash differs from the current one. This avoids redundant updates.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                androidx.compose.animation.r_2.a(keyHash, composer, keyHash, setKeyHash)
            }
            // The root modifier is materialized against the composer and applied to the node
            // before its children are composed.
            androidx.compose.material.d_2.a(
                0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585
            )
            val editorModeValue = editorMode.value as EraserVideoEditorMode
            val removeTabValue = removeTab.value as EraserVideoRemoveTab?
            val autoDetect = autoDetectEnabled.value as Boolean
            val fingerDrawPrimary = manualFingerDrawPrimary.value as Boolean
            val sliderValue = (brushSlider.value as Number).toFloat()
            // The mask busy flag is read through the companion helper rather than directly, but it
            // yields the same Boolean value.
            val maskBusy = booleanValue(maskSegmentBusy as State<Boolean>)
            val maskReady = manualMaskReady.value as Boolean
            // The screen counts as removing while a remove request is being submitted and also
            // while the remove loading dialog is shown. Either flag alone is enough.
            val removing = removeSubmitting.value as Boolean || showRemoveLoadingDialog.value as Boolean
            val bitmaps = previewBitmaps.value as List<*>
            val durationMs = (playbackDurationMs.value as Number).toLong()
            val positionMs = (playbackPositionMs.value as Number).toLong()
            val playing = playbackIsPlaying.value as Boolean
            val selectionAppliedValue = selectionApplied.value as Boolean
            // The top bar is hidden whenever the trim panel is showing.
            val showTopBar = !(videoTrimShowing.value as Boolean)
            // Every handler in this group is remembered and rebuilt only when its keys change, so
            // the same lambda instance reaches the child on unchanged passes and lets it skip
            // recomposition.
            composer.startReplaceableGroup(2108210006)
            val backChanged = composer.changedInstance(screen)
            var backAction = composer.rememberedValue()
            if (backChanged || backAction === Composer.Empty) {
                // The back handler depends only on the screen. A new screen instance produces a
                // new EraserToggleAction.
                backAction = EraserToggleAction(screen, 0)
                composer.updateRememberedValue(backAction)
            }
            val onBack = backAction as Function0<Unit>
            // The changedInNextGroup result decides whether the editor mode handler is rebuilt.
            // The handlers that follow use the same pattern, each with its own group key.
            val modeChanged = ComposerGroups.changedInNextGroup(composer, 2108212904, screen)
            var modeAction = composer.rememberedValue()
            if (modeChanged || modeAction === Composer.Empty) {
                modeAction = EraserMultiCallback(screen, 0)
                composer.updateRememberedValue(modeAction)
            }
            val onEditorMode = modeAction as Function1<Any?, Unit>
            val tabChanged = ComposerGroups.changedInNextGroup(composer, 2108215790, screen)
            var tabAction = composer.rememberedValue()
            if (tabChanged || tabAction === Composer.Empty) {
                tabAction = EraserPreviewFrameAction(screen)
                composer.updateRememberedValue(tabAction)
            }
            val onRemoveTab = tabAction as Function1<Any?, Unit>
            val playChanged = ComposerGroups.changedInNextGroup(composer, 2108218088, screen)
            var playAction = composer.rememberedValue()
            if (playChanged || playAction === Composer.Empty) {
                playAction = NavigateBackAction(screen)
                composer.updateRememberedValue(playAction)
            }
            val onPlayToggle = playAction as Function0<Unit>
            // The save handler is also keyed on the result path State, because EraserSaveAction
            // captures that State together with the screen.
            val saveChanged =
                ComposerGroups.changedInNextGroup(composer, 2108220968, screen) or composer.changed(resultVideoPath)
            var saveAction = composer.rememberedValue()
            if (saveChanged || saveAction === Composer.Empty) {
                saveAction = EraserSaveAction(screen, resultVideoPath)
                composer.updateRememberedValue(saveAction)
            }
            val onSaveResult = saveAction as Function0<Unit>
            val autoDetectChanged = ComposerGroups.changedInNextGroup(composer, 2108253105, screen)
            var autoDetectAction = composer.rememberedValue()
            if (autoDetectChanged || autoDetectAction === Composer.Empty) {
                autoDetectAction = EraserOriginalToggle(screen, 0)
                composer.updateRememberedValue(autoDetectAction)
            }
            val onAutoDetect = autoDetectAction as Function1<Any?, Unit>
            val fingerDrawChanged = ComposerGroups.changedInNextGroup(composer, 2108255625, screen)
            var fingerDrawAction = composer.rememberedValue()
            if (fingerDrawChanged || fingerDrawAction === Composer.Empty) {
                fingerDrawAction = EraserDispatchLambda(screen, 0)
                composer.updateRememberedValue(fingerDrawAction)
            }
            val onFingerDraw = fingerDrawAction as Function1<Any?, Unit>
            val sliderChanged = ComposerGroups.changedInNextGroup(composer, 2108258056, screen)
            var sliderAction = composer.rememberedValue()
            if (sliderChanged || sliderAction === Composer.Empty) {
                sliderAction = EraserRemoveTabSelector(screen)
                composer.updateRememberedValue(sliderAction)
            }
            val onBrushSlider = sliderAction as Function1<Any?, Unit>
            val drawModeChanged = ComposerGroups.changedInNextGroup(composer, 2108260496, screen)
            var drawModeAction = composer.rememberedValue()
            if (drawModeChanged || drawModeAction === Composer.Empty) {
                drawModeAction = AutoDetectToggleHandler(screen)
                composer.updateRememberedValue(drawModeAction)
            }
            val onDrawMode = drawModeAction as Function1<Any?, Unit>
            val seekChanged = ComposerGroups.changedInNextGroup(composer, 2108263206, screen)
            var seekAction = composer.rememberedValue()
            if (seekChanged || seekAction === Composer.Empty) {
                seekAction = ManualDrawToggleHandler(screen)
                composer.updateRememberedValue(seekAction)
            }
            val onSeek = seekAction as Function1<Any?, Unit>
            // The mask-tap handler captures the screen, the job holder, the coroutine scope and
            // the busy flag. It is rebuilt if the screen, the job holder or the scope instance
            // changes.
            val maskTapChanged = ComposerGroups.changedInNextGroup(composer, 2108266947, screen) or
                composer.changedInstance(eraserJobHolder) or composer.changedInstance(coroutineScope)
            var maskTapAction = composer.rememberedValue()
            if (maskTapChanged || maskTapAction === Composer.Empty) {
                maskTapAction = BrushSliderChangeHandler(screen, eraserJobHolder, coroutineScope, busyFlagState)
                composer.updateRememberedValue(maskTapAction)
            }
            val onMaskTap = maskTapAction as Function1<Any?, Unit>
            val undoChanged = ComposerGroups.changedInNextGroup(composer, 2108280880, screen)
            var undoAction = composer.rememberedValue()
            if (undoChanged || undoAction === Composer.Empty) {
                undoAction = SubmitOrHideAction(screen, 0)
                composer.updateRememberedValue(undoAction)
            }
            val onUndo = undoAction as Function0<Unit>
            val redoChanged = ComposerGroups.changedInNextGroup(composer, 2108283457, screen)
            var redoAction = composer.rememberedValue()
            if (redoChanged || redoAction === Composer.Empty) {
                redoAction = EraserNavigationAction(screen, 0)
                composer.updateRememberedValue(redoAction)
            }
            val onRedo = redoAction as Function0<Unit>
            composer.endReplaceableGroup()
            // The main screen takes its arguments by position. Its list of values and handlers
            // must stay in this exact order, or booleans and callbacks would land in the wrong
            // parameters.
            composeWith(composer, 0) { EraserVideoScreen(
                editorModeValue, removeTabValue, autoDetect, fingerDrawPrimary, sliderValue, maskBusy, maskReady,
                removing, bitmaps as List<android.graphics.Bitmap>, durationMs, positionMs, playing, onBack, onEditorMode, onRemoveTab, onPlayToggle,
                onSaveResult, hasResult, selectionAppliedValue, onAutoDetect, onFingerDraw, onBrushSlider,
                onDrawMode, onSeek, onMaskTap, onUndo, onRedo,
                {
                    // The editor layout receives the final mask colour, which reflects the draw
                    // mode, the pixel brush radius, the raw state objects for live reads, and the
                    // shared stroke and busy states. The lambda returned is invoked with the
                    // current scope as its receiver.
                    EraserVideoEditorLayoutContent(
                        maskColor, brushRadiusPx, screen, editorMode, maskSegmentBusy, currentMaskOverlay,
                        appColors, videoSize, previewCompareTick,
                        previewFramesState as MutableState<List<androidx.compose.ui.geometry.Offset>>,
                        busyFlagState as MutableState<Boolean>, removeColor
                    )(this)
                },
                Modifier, showTopBar
            ) }
            composer.startReplaceableGroup(2108831177)
            // The backdrop behind the navigation bar is drawn only when there is a positive bottom
            // inset. An inset of 0 draws nothing.
            if (bottomInset.compareTo(0f) > 0) {
                val bottomAlignment = Alignment.BottomCenter
                composeWith(composer, 0) { Box(
                    with(BoxScopeInstance) { modifierCompanion.align(bottomAlignment) }
                        .fillMaxWidth(1.0F)
                        .height(bottomInset.dp)
                        .background(
                        AppPalette.DEFAULT.navigationBarColor,
                        RectangleShape
                    )
                ) }
            }
            // The trim panel is composed only while the trim-showing state is true. Its handlers
            // are remembered inside this branch, so they are dropped when the panel closes.
            if (GroupValues.valueInGroup(2108847307, composer, videoTrimShowing) as Boolean) {
                // Non-subscribers get the limited trim panel, which matches the one-minute maximum
                // chosen above.
                val trimLimited = !(subscriber.value as Boolean)
                val trimPlaying = playbackIsPlaying.value as Boolean
                val trimPositionMs = (playbackPositionMs.value as Number).toLong()
                val trimDurationMs = (playbackDurationMs.value as Number).toLong()
                composer.startReplaceableGroup(2108860790)
                val trimDoneChanged = composer.changedInstance(screen)
                var trimDoneAction = composer.rememberedValue()
                if (trimDoneChanged || trimDoneAction === Composer.Empty) {
                    trimDoneAction = ToggleTimelinePlaybackAction(screen)
                    composer.updateRememberedValue(trimDoneAction)
                }
                val onTrimDone = trimDoneAction as Function0<Unit>
                val trimChangeChanged = ComposerGroups.changedInNextGroup(composer, 2108863560, screen)
                var trimChangeAction = composer.rememberedValue()
                if (trimChangeChanged || trimChangeAction === Composer.Empty) {
                    trimChangeAction = SeekTimelineHandler(screen)
                    composer.updateRememberedValue(trimChangeAction)
                }
                val onTrimChange = trimChangeAction as Function1<Any?, Unit>
                composer.endReplaceableGroup()
                val trimStartMs = (trimStart.value as Number).toLong()
                val trimEndMs = (trimEnd.value as Number).toLong()
                composer.startReplaceableGroup(2108869646)
                val trimStartChanged = composer.changedInstance(screen)
                var trimStartAction = composer.rememberedValue()
                if (trimStartChanged || trimStartAction === Composer.Empty) {
                    trimStartAction = StartTrimRangeHandler(screen)
                    composer.updateRememberedValue(trimStartAction)
                }
                val onTrimStart = trimStartAction as Function1<Any?, Unit>
                val trimEndChanged = ComposerGroups.changedInNextGroup(composer, 2108872460, screen)
                var trimEndAction = composer.rememberedValue()
                if (trimEndChanged || trimEndAction === Composer.Empty) {
                    trimEndAction = EndTrimRangeHandler(screen)
                    composer.updateRememberedValue(trimEndAction)
                }
                val onTrimEnd = trimEndAction as Function1<Any?, Unit>
                val scrubChanged = ComposerGroups.changedInNextGroup(composer, 2108875135, screen)
                var scrubAction = composer.rememberedValue()
                if (scrubChanged || scrubAction === Composer.Empty) {
                    scrubAction = ComposeLambda(screen)
                    composer.updateRememberedValue(scrubAction)
                }
                val onTrimScrub = scrubAction as Function2<Any?, Any?, Unit>
                // The trim-save handler also captures the subscriber State, so it is rebuilt when
                // that State object changes.
                val trimSaveChanged =
                    ComposerGroups.changedInNextGroup(composer, 2108879144, screen) or composer.changed(subscriber)
                var trimSaveAction = composer.rememberedValue()
                if (trimSaveChanged || trimSaveAction === Composer.Empty) {
                    trimSaveAction = EraserTrimConfirmAction(screen, subscriber)
                    composer.updateRememberedValue(trimSaveAction)
                }
                val onTrimSave = trimSaveAction as Function0<Unit>
                val trimCancelChanged = ComposerGroups.changedInNextGroup(composer, 2108910451, screen)
                var trimCancelAction = composer.rememberedValue()
                if (trimCancelChanged || trimCancelAction === Composer.Empty) {
                    trimCancelAction = EraserCallbackDispatcher(screen, 0)
                    composer.updateRememberedValue(trimCancelAction)
                }
                val onTrimCancel = trimCancelAction as Function1<Any?, Unit>
                composer.endReplaceableGroup()
                val previews = trimPreviewList.value as List<*>
                composer.startReplaceableGroup(2108915012)
                val enhanceChanged = composer.changedInstance(screen)
                var enhanceAction = composer.rememberedValue()
                if (enhanceChanged || enhanceAction === Composer.Empty) {
                    enhanceAction = EnhancePageAction(screen, 1)
                    composer.updateRememberedValue(enhanceAction)
                }
                val onEnhancePage = enhanceAction as Function0<Unit>
                composer.endReplaceableGroup()
                val ratio: Float
                // The ratio is the maximum allowed length over the full video length. For example,
                // 60000 over 120000 gives 0.5, and 60000 over 30000 gives 2.0. A zero or negative
                // duration falls back to 0.5, which avoids a division by zero.
                if ((playbackDurationMs.value as Number).toLong() > 0L) {
                    ratio = maxDurationMs.toFloat() / (playbackDurationMs.value as Number).toLong()
                } else {
                    ratio = 0.5F
                }
                // The trim panel is placed above the navigation bar with 44 extra units. For
                // example, a 24 dp inset gives 68.
                composeWith(composer, 0) { VideoTrimForBusiness(
                    trimLimited, false, null, maxDurationSeconds, null, 10, trimPlaying, trimPositionMs,
                    trimDurationMs, 0L, onTrimDone, onTrimChange, trimStartMs, trimEndMs, onTrimStart, onTrimEnd,
                    onTrimScrub, onTrimSave, onTrimCancel, previews as List<android.graphics.Bitmap>, onEnhancePage, ratio, null, null,
                    bottomInset + 44
                ) }
            }
            if (GroupValues.valueInGroup(2108927614, composer, videoTrimming) as Boolean) {
                // While trimming is in progress, the save progress is read as a Float and shown in
                // a loading dialog whose cancel handler is remembered per screen.
                val trimSaveProgress: Float = (videoTrimSaveProgress.value as Number).toFloat()
                composer.startReplaceableGroup(2108933928)
                val cancelChanged = composer.changedInstance(screen)
                var cancelAction = composer.rememberedValue()
                if (cancelChanged || cancelAction === Composer.Empty) {
                    cancelAction = EraserCancelAction(screen, 1)
                    composer.updateRememberedValue(cancelAction)
                }
                val onCancelTrimSave = cancelAction as Function0<Unit>
                composer.endReplaceableGroup()
                composeWith(composer, 0) { loadingDialog(trimSaveProgress, 2131887013, false, onCancelTrimSave) }
            }
            if (GroupValues.valueInGroup(2108938373, composer, showRemoveLoadingDialog) as Boolean) {
                // Progress is clamped to the range 0 to 0.99, so the dialog never reaches 100
                // percent before it closes. For example, 1.2 becomes 0.99 and -0.1 becomes 0.
                val progress = (removeProgress.value as Number).toFloat().coerceIn(0.0F, 0.99F)
                // The percentage is rounded to the nearest integer. For example, 0.994 gives 99.4,
                // which rounds to 99, and 0.456 gives 46.
                val percent = (100 * progress).roundToInt()
                val boxedProgress: Float = progress
                val title = StringResources.stringResource(composer, 2131887160)
                composer.startReplaceableGroup(2108955668)
                val firstChanged = composer.changedInstance(screen)
                var firstAction = composer.rememberedValue()
                if (firstChanged || firstAction === Composer.Empty) {
                    firstAction = TaggedCallback(screen, 2)
                    composer.updateRememberedValue(firstAction)
                }
                val onRemoveLoadingFirst = firstAction as Function0<Unit>
                val secondChanged = ComposerGroups.changedInNextGroup(composer, 2108958835, screen)
                var secondAction = composer.rememberedValue()
                if (secondChanged || secondAction === Composer.Empty) {
                    secondAction = TaggedNavigationAction(screen, 1)
                    composer.updateRememberedValue(secondAction)
                }
                val onRemoveLoadingSecond = secondAction as Function0<Unit>
                composer.endReplaceableGroup()
                // The computed percent is formatted into the confirm text, so that text changes on
                // every progress update.
                val confirmText = StringResources.formattedStringResource(2131887163, arrayOf<Any>(percent), composer)
                val cancelText = StringResources.stringResource(composer, 2131887165)
                composeWith(composer, 0) { actionDialog(
                    boxedProgress, title, onRemoveLoadingFirst, onRemoveLoadingSecond,
                    confirmText,
                    cancelText
                ) }
            }
            // The failure dialog appears whenever a last remove failure is recorded, and it stays
            // until that failure becomes null again. It can be dismissed neither outside nor by
            // cancel.
            if ((GroupValues.valueInGroup(2108988031, composer, lastRemoveFailure) as Throwable?) != null) {
                composer.startReplaceableGroup(2108999109)
                val dismissChanged = composer.changedInstance(screen)
                var dismissAction = composer.rememberedValue()
                if (dismissChanged || dismissAction === Composer.Empty) {
                    dismissAction = EnhanceMiscLambda(screen, 1)
                    composer.updateRememberedValue(dismissAction)
                }
                val onDismissFailure = dismissAction as Function0<Unit>
                val retryChanged = ComposerGroups.changedInNextGroup(composer, 2109001292, screen)
                var retryAction = composer.rememberedValue()
                if (retryChanged || retryAction === Composer.Empty) {
                    retryAction = EraserRetryAction(screen, 0)
                    composer.updateRememberedValue(retryAction)
                }
                val onRetryFailure = retryAction as Function0<Unit>
                composer.endReplaceableGroup()
                // The confirm button (2131886773) retries and the dismiss button clears the
                // failure, as in the enhance screen's failure dialog.
                composeWith(composer, 0) { showConfirmDialog(
                    2131886258, 2131886257, 2131886773, 2131886295, onRetryFailure, onDismissFailure,
                    cancelable = false, dismissOnOutside = false, style = AlertDialogStyle.VERTICAL
                ) }
            }
            if (GroupValues.valueInGroup(2109007736, composer, showSelectFormatSheet) as Boolean) {
                // The estimate requests are fetched from the state holder on every pass while the
                // sheet is visible. They are not remembered.
                val estimateRequests = screen.stateHolder.getEstimateRequests()
                composer.startReplaceableGroup(2109012247)
                val hideChanged = composer.changedInstance(screen)
                var hideAction = composer.rememberedValue()
                if (hideChanged || hideAction === Composer.Empty) {
                    hideAction = EraserHideSheetAction(screen, 0)
                    composer.updateRememberedValue(hideAction)
                }
                val onHideSheet = hideAction as Function0<Unit>
                val formatChanged = ComposerGroups.changedInNextGroup(composer, 2109016065, screen)
                var formatAction = composer.rememberedValue()
                if (formatChanged || formatAction === Composer.Empty) {
                    formatAction = EraserFormatExportHandler(screen, 0)
                    composer.updateRememberedValue(formatAction)
                }
                val onSelectFormat = formatAction as Function1<Any?, Unit>
                composer.endReplaceableGroup()
                // The sheet hides the clip count. Its dismiss and save callbacks are the
                // remembered handlers above.
                composeWith(composer, 0) { SelectFormatBottomSheet(estimateRequests = estimateRequests, showClipCount = false, onDismiss = onHideSheet, onSave = onSelectFormat) }
            }
            if (GroupValues.valueInGroup(2109056657, composer, showSaveExporting) as Boolean) {
                // Export progress is passed through as it is, with no clamping, unlike the remove
                // progress above.
                val exportProgress = (saveExportProgress.value as Number).toFloat()
                composer.startReplaceableGroup(2109061452)
                val exportCancelChanged = composer.changedInstance(screen)
                var exportCancelAction = composer.rememberedValue()
                if (exportCancelChanged || exportCancelAction === Composer.Empty) {
                    exportCancelAction = EraserCancelExportAction(screen, 0)
                    composer.updateRememberedValue(exportCancelAction)
                }
                val onCancelExport = exportCancelAction as Function0<Unit>
                composer.endReplaceableGroup()
                composeWith(composer, 0) { CancelableProgress(exportProgress, onCancelExport) }
            }
            androidx.compose.foundation.text2.a_2.a(composer)
        }
    }

    companion object {
        @JvmStatic
        fun booleanValue(state: State<Boolean>): Boolean {
            return state.value
        }
    }
}
