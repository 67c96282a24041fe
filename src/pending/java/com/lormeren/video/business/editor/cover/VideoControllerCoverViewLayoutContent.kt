package com.lormeren.video.business.editor.cover

import android.view.MotionEvent
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.B0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInteropFilter_androidKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.business.editor.tab.EditTab
import com.lormeren.video.business.editor.tab.enhance.EnhanceEditController
import com.lormeren.video.composable.MediaTimelineViewKt
import kotlin.jvm.internal.Lambda
import kotlin.ranges.RangesKt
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
    private val bottomTabTargetHeight: MutableState<Q.g_2>,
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
        if (((changed and 0xb) xor 2) == 0 && composer.i()) {
            composer.F()
            return
        }
        // scope.b is read again at the end, and a different value there triggers onHelpersChanged.
        val helpersHashCode = scope.b
        scope.i()
        val layoutScope = scope
        composer.v(2123916799)
        // The references created here belong to this same layout scope.
        layoutScope.h()
        // The first reference places the timeline box below.
        val timelineRef = layoutScope.g()
        layoutScope.g()
        val controller = editController.value
        val controllerEnabledFlow = controller?.controllerEnabledFlow()
        composer.v(-1039866526)
        // With no controller or no flow, a remembered state holding null is used, so
        // controllerEnabled reads false and its click handler is null.
        var controllerEnabledState: State<Boolean?>? = if (controllerEnabledFlow == null) {
            null
        } else {
            SnapshotStateKt.b(controllerEnabledFlow, composer)
        }
        composer.K()
        composer.v(-1039867306)
        val empty = Composer.Empty
        if (controllerEnabledState == null) {
            composer.v(-1039865849)
            var remembered = composer.w()
            if (remembered === empty) {
                remembered = SnapshotStateKt.g(null)
                composer.o(remembered)
            }
            controllerEnabledState = remembered as MutableState<Boolean?>
            composer.K()
        }
        composer.K()
        val controllerForToggle = editController.value
        val toggleEnabledFlow = controllerForToggle?.toggleEnabledFlow()
        composer.v(-1039862558)
        // Same null fallback as the controller flow.
        var toggleEnabledState: State<Boolean?>? = if (toggleEnabledFlow == null) {
            null
        } else {
            SnapshotStateKt.b(toggleEnabledFlow, composer)
        }
        composer.K()
        composer.v(-1039863338)
        if (toggleEnabledState == null) {
            composer.v(-1039861881)
            var remembered = composer.w()
            if (remembered === empty) {
                remembered = SnapshotStateKt.g(null)
                composer.o(remembered)
            }
            toggleEnabledState = remembered as MutableState<Boolean?>
            composer.K()
        }
        composer.K()
        composer.v(-1039859104)
        val toggleChanged = composer.L(editController)
        var toggleRemembered = composer.w()
        if (toggleChanged || toggleRemembered === empty) {
            toggleRemembered = ToggleEditorAction(editController)
            composer.o(toggleRemembered)
        }
        val onToggle = toggleRemembered as Function0<Unit>
        composer.K()
        composer.v(-1039856544)
        val controllerChanged = composer.L(editController)
        var controllerRemembered = composer.w()
        if (controllerChanged || controllerRemembered === empty) {
            controllerRemembered = EditControllerGetterAction(editController)
            composer.o(controllerRemembered)
        }
        val onControllerAction = controllerRemembered as Function0<Unit>
        composer.K()
        // At or below 92 the collapsed inset is used, e.g. a target height of 80 gives
        // collapsedTimelineBottomInset; above 92 the inset comes from the target height and 92.
        val targetHeight = bottomTabTargetHeight.value.a
        val collapseThreshold = 92f
        val bottomInset = if (targetHeight.compareTo(collapseThreshold) <= 0) {
            collapsedTimelineBottomInset
        } else {
            (RangesKt.a(Q.g_2(targetHeight), Q.g_2(collapseThreshold)) as Q.g_2).a
        }
        composer.v(-1039846572)
        // The dim flag starts false and keeps its value across recompositions.
        var dimRemembered = composer.w()
        if (dimRemembered === empty) {
            dimRemembered = SnapshotStateKt.g(false)
            composer.o(dimRemembered)
        }
        val showTimelineDim = dimRemembered as MutableState<Boolean>
        var touchKeyRemembered = androidx.compose.foundation.text.v_2.b(composer, -1039844399)
        if (touchKeyRemembered === empty) {
            // Starts at 0; the dim effect below is keyed on this value, so every change to it
            // starts a fresh wait.
            touchKeyRemembered = SnapshotStateKt.g(0L)
            composer.o(touchKeyRemembered)
        }
        val timelineTouchKey = touchKeyRemembered as MutableState<Long>
        composer.K()
        val effectKey: Long = timelineTouchKey.value
        composer.v(-1039841992)
        var dimRemembered2 = composer.w()
        if (dimRemembered2 === empty) {
            // Created once; it sets showTimelineDim after its 2000 ms wait.
            dimRemembered2 = CoverTimelineDimDelay(showTimelineDim)
            composer.o(dimRemembered2)
        }
        val dimEffect = dimRemembered2 as suspend CoroutineScope.() -> Unit
        composer.K()
        // Dims the timeline a while after the last touch.
        androidx.compose.runtime.C_2.c(composer, effectKey, dimEffect)
        // Dimming needs both flags, e.g. dim true with needAlpha false still gives 1.0.
        val timelineAlpha = if (showTimelineDim.value && needAlpha.value) 0.4f else 1.0f
        composer.v(-1039834618)
        val insetChanged = composer.b(bottomInset)
        var constrainRemembered = composer.w()
        // Only a change of bottomInset rebuilds this block; a new timelineHeight with the same
        // inset keeps the earlier block.
        if (insetChanged || constrainRemembered === empty) {
            constrainRemembered = CoverTimelineBottomInsetGap(bottomInset, timelineHeight)
            composer.o(constrainRemembered)
        }
        val constrainBlock = constrainRemembered as Function1<Any?, Unit>
        val modifierCompanion = Modifier
        val boxModifier = ConstraintModifierFactory.constrainBox(composer, modifierCompanion, timelineRef, constrainBlock, 733328855)
        val measurePolicy = BoxKt.c(Alignment.Companion.a, false, composer)
        composer.v(-1323940314)
        val compositeKeyHash = composer.H()
        val localMap = composer.m()
        val nodeFactory = ComposeUiNode.Companion.b
        val materializer = LayoutKt.d(boxModifier)
        // A null composer.j() makes d_2.b() run and then throws NullPointerException before any
        // node is emitted.
        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.f()) {
            composer.E(nodeFactory)
        } else {
            composer.n()
        }
        Updater.b(composer, measurePolicy, ComposeUiNode.Companion.g)
        Updater.b(composer, localMap, ComposeUiNode.Companion.f)
        val setCompositeKeyHash = ComposeUiNode.Companion.j
        if (composer.f() || composer.w() != compositeKeyHash) {
            androidx.compose.animation.r_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        androidx.compose.material.d_2.a(0, materializer, B0_2<ComposeUiNode>(composer), composer, 2058660585)
        composer.v(-1572075881)
        // When contentVisible is false the box is still emitted, without children, and the states
        // remembered above are kept.
        if (contentVisible) {
            val fillModifier = SizeKt.e(modifierCompanion, 1.0f)
            composer.v(-1572072179)
            var touchRemembered = composer.w()
            if (touchRemembered === empty) {
                // Created once; it captures the touch key and the dim flag, the same pair the
                // preview action uses.
                touchRemembered = TapStateListener(timelineTouchKey, showTimelineDim)
                composer.o(touchRemembered)
            }
            val onTouch = touchRemembered as Function1<MotionEvent, Boolean>
            composer.K()
            val timelineModifier = PointerInteropFilter_androidKt.b(fillModifier, onTouch)
            val previews = previewList.value
            val duration = videoDuration.value
            val currentPosition = videoCurrPos.value
            composer.v(-1572060305)
            val seekChanged = composer.y(studioStateHolder)
            var seekRemembered = composer.w()
            if (seekChanged || seekRemembered === empty) {
                seekRemembered = StudioSeekAction(studioStateHolder)
                composer.o(seekRemembered)
            }
            val onSeek = seekRemembered as Function1<Long, Unit>
            var previewRemembered = androidx.compose.foundation.text.v_2.b(composer, -1572056001)
            if (previewRemembered === empty) {
                previewRemembered = PreviewPlayAction(timelineTouchKey, showTimelineDim)
                composer.o(previewRemembered)
            }
            val onPreview = previewRemembered as Function0<Unit>
            composer.K()
            composer.v(-1572050103)
            val timelineChanged = composer.y(studioStateHolder)
            var timelineRemembered = composer.w()
            if (timelineChanged || timelineRemembered === empty) {
                timelineRemembered = StudioTimelineAction(studioStateHolder)
                composer.o(timelineRemembered)
            }
            val onTimelineAction = timelineRemembered as Function1<Any?, Unit>
            composer.K()
            val playing: Boolean = isPlaying.value
            val totalDuration = videoDuration.value
            // A zero or negative duration gives false.
            val hasDuration = totalDuration > 0L
            composer.v(-1572041472)
            val playChanged = composer.y(studioStateHolder)
            var playRemembered = composer.w()
            if (playChanged || playRemembered === empty) {
                playRemembered = StudioPlayToggleAction(studioStateHolder)
                composer.o(playRemembered)
            }
            val onPlayToggle = playRemembered as Function0<Unit>
            composer.K()
            MediaTimelineViewKt.MediaTimelineView(timelineModifier, previews, duration, currentPosition, onSeek, onPreview, onTimelineAction, true, playing, hasDuration, onPlayToggle, timelineAlpha, selectTab != null, composer, 12779520, 0, 0)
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
            composer.v(-1572012953)
            // Rebuilt when either the controller holder or the studio holder changes.
            val editChanged = composer.L(editController) or composer.y(studioStateHolder)
            var editRemembered = composer.w()
            if (editChanged || editRemembered === empty) {
                editRemembered = CoverEditAction(studioStateHolder, editController)
                composer.o(editRemembered)
            }
            val onEdit = editRemembered as Function1<Any?, Unit>
            composer.K()
            CoverEditBar.render(onToggleClick, onControllerClick, onEdit, showEditAction, controllerEnabled, toggleEnabled, composer, 6)
        }
        composer.K()
        composer.K()
        composer.p()
        composer.K()
        composer.K()
        composer.K()
        // Runs onHelpersChanged only when scope.b differs from the value read at entry.
        if (scope.b != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
