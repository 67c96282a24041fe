@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalComposeUiApi::class, InternalComposeApi::class)

package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import android.view.MotionEvent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.materializerOfWithCompositionLocalInjection
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.business.editor.tab.EditTab
import com.lormeren.video.business.editor.tab.enhance.EnhanceEditController
import com.lormeren.video.business.eraser.composeValue
import com.lormeren.video.business.home.composeWith
import com.lormeren.video.composable.MediaTimelineView
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the timeline box of the cover layout and, only when contentVisible is true, the timeline
 * and edit bar inside it.
 */
class VideoControllerCoverViewLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val outerChanged: Int,
    private val onHelpersChanged: Function0<Unit>,
    private val editController: State<EditTab?>,
    private val bottomTabTargetHeight: MutableState<Dp>,
    private val collapsedTimelineBottomInset: Float,
    private val needAlpha: State<Boolean>,
    private val timelineHeight: Float,
    private val contentVisible: Boolean,
    private val studioStateHolder: VideoStudioStateHolder,
    private val selectTab: EditorTab?,
    private val previewList: State<List<*>>,
    private val videoDuration: State<Long>,
    private val videoCurrPos: State<Long>,
    private val isPlaying: State<Boolean>
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        invoke(p1 as Composer, (p2 as Number).toInt())
    }

    fun invoke(composer: Composer, changed: Int) {
        // Skips only when changed masked with 0xb equals 2 and the composer allows it; any other
        // value forces a full pass.
        if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // scope.b is read again at the end, and a different value there triggers onHelpersChanged.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        val layoutScope = scope
        composer.startReplaceableGroup(2123916799)
        // The references created here belong to this same layout scope.
        layoutScope.createRefs()
        // The first reference places the timeline box below.
        val timelineRef = layoutScope.createRef()
        layoutScope.createRef()
        val controller = editController.value
        val controllerEnabledFlow = controller?.observeVisible()
        composer.startReplaceableGroup(-1039866526)
        // With no controller or no flow, a remembered state holding null is used, so
        // controllerEnabled reads false and its click handler is null.
        var controllerEnabledState: State<Boolean?>? = if (controllerEnabledFlow == null) {
            null
        } else {
            composeValue(composer) { controllerEnabledFlow.collectAsState() }
        }
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-1039867306)
        val empty = Composer.Empty
        if (controllerEnabledState == null) {
            composer.startReplaceableGroup(-1039865849)
            var remembered = composer.rememberedValue()
            if (remembered === empty) {
                remembered = mutableStateOf(null)
                composer.updateRememberedValue(remembered)
            }
            controllerEnabledState = remembered as MutableState<Boolean?>
            composer.endReplaceableGroup()
        }
        composer.endReplaceableGroup()
        val controllerForToggle = editController.value
        val toggleEnabledFlow = controllerForToggle?.observeEnabled()
        composer.startReplaceableGroup(-1039862558)
        // Same null fallback as the controller flow.
        var toggleEnabledState: State<Boolean?>? = if (toggleEnabledFlow == null) {
            null
        } else {
            composeValue(composer) { toggleEnabledFlow.collectAsState() }
        }
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-1039863338)
        if (toggleEnabledState == null) {
            composer.startReplaceableGroup(-1039861881)
            var remembered = composer.rememberedValue()
            if (remembered === empty) {
                remembered = mutableStateOf(null)
                composer.updateRememberedValue(remembered)
            }
            toggleEnabledState = remembered as MutableState<Boolean?>
            composer.endReplaceableGroup()
        }
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-1039859104)
        val toggleChanged = composer.changed(editController)
        var toggleRemembered = composer.rememberedValue()
        if (toggleChanged || toggleRemembered === empty) {
            toggleRemembered = EditControllerResetAction(editController)
            composer.updateRememberedValue(toggleRemembered)
        }
        val onToggle = toggleRemembered as Function0<Unit>
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-1039856544)
        val controllerChanged = composer.changed(editController)
        var controllerRemembered = composer.rememberedValue()
        if (controllerChanged || controllerRemembered === empty) {
            controllerRemembered = EditControllerGetterAction(editController)
            composer.updateRememberedValue(controllerRemembered)
        }
        val onControllerAction = controllerRemembered as Function0<Unit>
        composer.endReplaceableGroup()
        // At or below 92 the collapsed inset is used, e.g. a target height of 80 gives
        // collapsedTimelineBottomInset; above 92 the inset comes from the target height and 92.
        val targetHeight = bottomTabTargetHeight.value.value
        val collapseThreshold = 92f
        val bottomInset = if (targetHeight.compareTo(collapseThreshold) <= 0) {
            collapsedTimelineBottomInset
        } else {
            targetHeight.dp.coerceAtLeast(collapseThreshold.dp).value
        }
        composer.startReplaceableGroup(-1039846572)
        // The dim flag starts false and keeps its value across recompositions.
        var dimRemembered = composer.rememberedValue()
        if (dimRemembered === empty) {
            dimRemembered = mutableStateOf(false)
            composer.updateRememberedValue(dimRemembered)
        }
        val showTimelineDim = dimRemembered as MutableState<Boolean>
        var touchKeyRemembered = androidx.compose.foundation.text.v_2.b(composer, -1039844399)
        if (touchKeyRemembered === empty) {
            // Starts at 0; the dim effect below is keyed on this value, so every change to it
            // starts a fresh wait.
            touchKeyRemembered = mutableStateOf(0L)
            composer.updateRememberedValue(touchKeyRemembered)
        }
        val timelineTouchKey = touchKeyRemembered as MutableState<Long>
        composer.endReplaceableGroup()
        val effectKey: Long = timelineTouchKey.value
        composer.startReplaceableGroup(-1039841992)
        var dimRemembered2 = composer.rememberedValue()
        if (dimRemembered2 === empty) {
            // Created once; it sets showTimelineDim after its 2000 ms wait.
            dimRemembered2 = CoverTimelineDimDelay(showTimelineDim)
            composer.updateRememberedValue(dimRemembered2)
        }
        val dimEffect = dimRemembered2 as suspend CoroutineScope.() -> Unit
        composer.endReplaceableGroup()
        // Dims the timeline a while after the last touch.
        androidx.compose.runtime.C_2.c(composer, effectKey, dimEffect as Function2<*, *, *>)
        // Dimming needs both flags, e.g. dim true with needAlpha false still gives 1.0.
        val timelineAlpha = if (showTimelineDim.value && needAlpha.value) 0.4f else 1.0f
        composer.startReplaceableGroup(-1039834618)
        val insetChanged = composer.changed(bottomInset)
        var constrainRemembered = composer.rememberedValue()
        // Only a change of bottomInset rebuilds this block; a new timelineHeight with the same
        // inset keeps the earlier block.
        // The tree holds no constraint block with this pair (bottom inset, timeline height).
        if (insetChanged || constrainRemembered === empty) {
            constrainRemembered = CoverTimelineBottomInsetGap(bottomInset, timelineHeight)
            composer.updateRememberedValue(constrainRemembered)
        }
        val constrainBlock = constrainRemembered as Function1<Any?, Unit>
        val modifierCompanion = Modifier
        val boxModifier = ConstraintModifierFactory.createConstraintModifier(composer, modifierCompanion, timelineRef, constrainBlock, 733328855)
        val measurePolicy = composeValue(composer) { rememberBoxMeasurePolicy(Alignment.TopStart, false) }
        composer.startReplaceableGroup(-1323940314)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val nodeFactory = ComposeUiNode.Constructor
        val materializer = materializerOfWithCompositionLocalInjection(boxModifier)
        // A null composer.j() makes d_2.b() run and then throws NullPointerException before any
        // node is emitted.
        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            androidx.compose.animation.r_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        androidx.compose.material.d_2.a(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
        composer.startReplaceableGroup(-1572075881)
        // When contentVisible is false the box is still emitted, without children, and the states
        // remembered above are kept.
        if (contentVisible) {
            val fillModifier = modifierCompanion.fillMaxSize(1.0f)
            composer.startReplaceableGroup(-1572072179)
            var touchRemembered = composer.rememberedValue()
            if (touchRemembered === empty) {
                // Created once; it captures the touch key and the dim flag, the same pair the
                // preview action uses.
                touchRemembered = TapStateListener(timelineTouchKey, showTimelineDim)
                composer.updateRememberedValue(touchRemembered)
            }
            val onTouch = touchRemembered as Function1<MotionEvent, Boolean>
            composer.endReplaceableGroup()
            val timelineModifier = fillModifier.pointerInteropFilter(onTouchEvent = onTouch)
            val previews = previewList.value
            val duration = videoDuration.value
            val currentPosition = videoCurrPos.value
            composer.startReplaceableGroup(-1572060305)
            val seekChanged = composer.changedInstance(studioStateHolder)
            var seekRemembered = composer.rememberedValue()
            if (seekChanged || seekRemembered === empty) {
                seekRemembered = StudioSeekAction(studioStateHolder)
                composer.updateRememberedValue(seekRemembered)
            }
            val onSeek = seekRemembered as Function1<Long, Unit>
            var previewRemembered = androidx.compose.foundation.text.v_2.b(composer, -1572056001)
            if (previewRemembered === empty) {
                previewRemembered = PreviewPlayAction(timelineTouchKey, showTimelineDim)
                composer.updateRememberedValue(previewRemembered)
            }
            val onPreview = previewRemembered as Function0<Unit>
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1572050103)
            val timelineChanged = composer.changedInstance(studioStateHolder)
            var timelineRemembered = composer.rememberedValue()
            if (timelineChanged || timelineRemembered === empty) {
                timelineRemembered = StudioTimelineAction(studioStateHolder)
                composer.updateRememberedValue(timelineRemembered)
            }
            val onTimelineAction = timelineRemembered as Function1<Any?, Unit>
            composer.endReplaceableGroup()
            val playing: Boolean = isPlaying.value
            val totalDuration = videoDuration.value
            // A zero or negative duration gives false.
            val hasDuration = totalDuration > 0L
            composer.startReplaceableGroup(-1572041472)
            val playChanged = composer.changedInstance(studioStateHolder)
            var playRemembered = composer.rememberedValue()
            if (playChanged || playRemembered === empty) {
                playRemembered = StudioPlayToggleAction(studioStateHolder)
                composer.updateRememberedValue(playRemembered)
            }
            val onPlayToggle = playRemembered as Function0<Unit>
            composer.endReplaceableGroup()
            composeWith(composer, 0) { MediaTimelineView(timelineModifier, previews as List<Bitmap>, duration, currentPosition, onSeek, onPreview, onTimelineAction as (Long) -> Unit, true, playing, hasDuration, onPlayToggle, timelineAlpha, selectTab != null) }
            val isEnhance = editController.value is EnhanceEditController
            val toggleValue = toggleEnabledState.value
            val toggleEnabled = toggleValue ?: false
            val controllerValue = controllerEnabledState.value
            val controllerEnabled = controllerValue ?: false
            // A null flow value gives a null click handler, while the enabled flag reads the same
            // null as false.
            val onToggleClick = if (toggleEnabledState.value != null) onToggle else null
            val onControllerClick = if (controllerEnabledState.value != null) onControllerAction else null
            // Needs a selected tab and a controller that is not an EnhanceEditController.
            val showEditAction = selectTab != null && !isEnhance
            composer.startReplaceableGroup(-1572012953)
            // Rebuilt when either the controller holder or the studio holder changes.
            val editChanged = composer.changed(editController) or composer.changedInstance(studioStateHolder)
            var editRemembered = composer.rememberedValue()
            if (editChanged || editRemembered === empty) {
                editRemembered = EditControllerCoverAction(studioStateHolder, editController)
                composer.updateRememberedValue(editRemembered)
            }
            val onEdit = editRemembered as Function1<Any?, Unit>
            composer.endReplaceableGroup()
            // The toolbar of the box (undo, redo, the held compare text): the shape of CoverToolBar,
            // but with nullable undo and redo callbacks, which main's CoverToolBar doesn't take.
            CoverEditBar.render(onToggleClick, onControllerClick, onEdit, showEditAction, controllerEnabled, toggleEnabled, composer, 6)
        }
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // Runs onHelpersChanged only when scope.b differs from the value read at entry.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
