/*
 * Builds the content of a ConstraintLayout. The caller's render content sits in a Box at one
 * reference, and its constraint lambda follows an animated padding; a ToolBar may be placed at a
 * second reference. Padding changes go through a Compose transition with two spring animations,
 * one for the top padding and one for the bottom padding. Callback wrappers and constraint lambdas
 * are remembered in the composer and rebuilt only when composer.changed reports a new input. The
 * scope's helpersHashCode is read before the layout is built and checked afterwards, and that
 * comparison decides whether onHelpersChanged runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.business.enhance.video

import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import app.theme.ThemeColorAccessors
import com.lormeren.video.business.eraser.composeValue
import com.lormeren.video.business.home.composeWith

/**
 * Holds every value the layout body reads. invoke takes nothing else but the composer and its
 * changed flags, so new inputs need a new instance.
 */
class VideoEnhanceScreenViewConstraintContentLambda(
    private val scope: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val onHelpersChanged: () -> Unit,
    private val renderContentPadding: PaddingValues,
    private val useAiRepairProgressChrome: Boolean,
    private val toolBarType: ToolBarType?,
    private val renderContent: (Composer, Int) -> Unit,
    private val isPlaying: Boolean,
    private val onClickPlay: () -> Unit,
    private val videoCurrPos: Long,
    private val videoDuration: Long,
    private val onSeekChange: (Long) -> Unit,
    private val onSeekFinished: () -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // This is passed as the changed flags to renderContent, so that content gets no bits
        // telling it its inputs are unchanged.
        val changedNone: Int = 0
        // The body is skipped only when the changed bits masked by 0xb equal 2 and the composer
        // may skip. For example, changed = 2 or 6 can skip, while 3 or 10 never do.
        if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
            // Returning here leaves the scope untouched, so onHelpersChanged cannot fire on a
            // skipped pass.
            composer.skipToGroupEnd()
            return
        }

        // helpersHashCode is captured before any reference is made and compared again at the end.
        // onHelpersChanged fires only if building the layout changed it.
        val changed1: Int = scope.helpersHashCode
        // Clears what the previous pass created in the scope, so the refs below are handed out
        // again from the start on every pass.
        scope.reset()

        // Group keys and the order of start and end calls tell the composer where its remembered
        // values live. Reordering them, or returning between them, breaks the rememberedValue
        // lookups below.
        composer.startReplaceableGroup(1384344842)

        // The created references are bound to this same scope
        scope.createRefs()
        val refOne: ConstrainedLayoutReference = scope.createRef()
        val bottom: ConstrainedLayoutReference = scope.createRef()
        // This is one remembered State whose value is replaced with the newest padding on each
        // pass, so the transition below always reads the current target.
        val renderSizeState = composeValue(composer) { rememberUpdatedState(renderContentPadding) }

        // The transition's target is the padding state's value, so a new padding starts an
        // animation from the values currently shown.
        val transition = composeValue(composer) { updateTransition(renderSizeState.value, "Render Size") }
        // The first animated value follows the top padding of the current and target padding, the
        // second one below the bottom padding. Both use the same spring, so the two padding values
        // animate with one setup. Change them together.
        val paddingAnimation = composeValue(composer) {
            transition.animateDp(transitionSpec = { spring(stiffness = 1500.0f) }) { it.calculateTopPadding() }
        }
        val toolPaddingAnimation = composeValue(composer) {
            transition.animateDp(transitionSpec = { spring(stiffness = 1500.0f) }) { it.calculateBottomPadding() }
        }
        // This is a dp amount held as a plain Float, and with the AI repair chrome it is 44
        // smaller. For example, an animated bottom padding of 100 gives 56, and 20 gives -24.
        val bottomToolPadding: Float =
            if (useAiRepairProgressChrome) {
                toolPaddingAnimation.value.value - 44
            } else {
                toolPaddingAnimation.value.value
            }

        composer.startReplaceableGroup(-93860472)
        // Uses the non-short-circuit or so that both changed calls run on every pass and each
        // records its value. With || the second call would be skipped whenever the first is true.
        val offsetChanged: Boolean =
            composer.changed(paddingAnimation) or composer.changed(renderSizeState)
        var renderContentWrapperRef: Any? = composer.rememberedValue()
        val empty: Any = Composer.Empty
        // Composer.Empty means nothing was remembered yet, as on first composition, so the lambda
        // is built in that case too.
        if (offsetChanged || renderContentWrapperRef === empty) {
            renderContentWrapperRef = ConstrainAnimatedLambda(
                paddingAnimation as Transition<PaddingValues>.TransitionAnimationState<Dp, *>,
                renderSizeState as MutableState<PaddingValues>
            )
            composer.updateRememberedValue(renderContentWrapperRef)
        }
        val renderContentWrapper: Function1<Any, Unit> = renderContentWrapperRef as Function1<Any, Unit>
        val modifierCompanion: Modifier.Companion = Modifier.Companion
        val renderContentModifier: Modifier =
            ConstraintModifierFactory.createConstraintModifier(
                composer,
                modifierCompanion,
                refOne,
                renderContentWrapper,
                733328855
            )
        // The caller's content is drawn inside the Box placed at refOne. The modifier call above
        // opened the group that the end call below closes.
        composeWith(composer, 0) { Box(renderContentModifier) { renderContent.invoke(currentComposer, changedNone) } }
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(-93842439)
        // With no toolbar type, only the render content is laid out.
        if (toolBarType != null) {
            composer.startReplaceableGroup(-93841771)
            // ToolBarType.TOOL draws no toolbar here either; only the other types reach the
            // ToolBar call.
            if (toolBarType != ToolBarType.TOOL) {
                composer.startReplaceableGroup(1204232446)
                val changed5: Boolean =
                    composer.changed(bottomToolPadding)

                var onBottomToolBarChangedWrapper: Any? = composer.rememberedValue()
                if (changed5 || onBottomToolBarChangedWrapper === empty) {
                    // Rebuilt whenever bottomToolPadding changes, so the bottom constraint lambda
                    // always receives the current animated value, for example 56 while 44 is taken
                    // from 100.
                    onBottomToolBarChangedWrapper = ConstrainMarginLambda(bottomToolPadding)
                    composer.updateRememberedValue(onBottomToolBarChangedWrapper)
                }
                composer.endReplaceableGroup()

                val bottomToolBarRef: Modifier =
                    with(scope) { modifierCompanion.constrainAs(
                        bottom,
                        onBottomToolBarChangedWrapper as (ConstrainScope) -> Unit
                    ) }

                // All five colors come from black_to_white; only the inactive track differs, at
                // 0.2 alpha.
                val baseColor: Color = ThemeColorAccessors.getColors(composer).black_to_white
                val baseColor1: Color = ThemeColorAccessors.getColors(composer).black_to_white
                val baseColor2: Color = ThemeColorAccessors.getColors(composer).black_to_white
                val secondaryColor: Color = ThemeColorAccessors.getColors(composer).black_to_white.copy(alpha = 0.2f)
                val baseColor3: Color = ThemeColorAccessors.getColors(composer).black_to_white

                // This is sent to the ToolBar as bottomPadding: 0 dp with the AI repair chrome and
                // 12 dp otherwise.
                val startPadding: Float =
                    if (useAiRepairProgressChrome) 0.0f else 12.0f

                val type: ToolBarType = toolBarType
                val playing: Boolean = isPlaying

                composer.startReplaceableGroup(1204264427)
                val clickChanged: Boolean =
                    composer.changed(onClickPlay)
                var onClickPlayWrapperRef: Any? = composer.rememberedValue()
                // Because the wrapper is remembered, ToolBar sees the same function object across
                // passes until onClickPlay itself changes. The two seek wrappers below follow the
                // same pattern.
                if (clickChanged || onClickPlayWrapperRef === empty) {
                    onClickPlayWrapperRef = OptionalUnitCallback(onClickPlay)
                    composer.updateRememberedValue(onClickPlayWrapperRef)
                }
                val onClickPlayWrapper: Function0<Unit> =
                    onClickPlayWrapperRef as Function0<Unit>
                composer.endReplaceableGroup()
                val currPos: Long = videoCurrPos
                val duration: Long = videoDuration
                composer.startReplaceableGroup(1204268238)
                val seekChanged: Boolean =
                    composer.changed(onSeekChange)
                var onSeekChangeWrapperRef: Any? = composer.rememberedValue()
                if (seekChanged || onSeekChangeWrapperRef === empty) {
                    onSeekChangeWrapperRef = LongCallbackInvoker(onSeekChange)
                    composer.updateRememberedValue(onSeekChangeWrapperRef)
                }
                val onSeekChangeWrapper: (Long) -> Unit =
                    onSeekChangeWrapperRef as (Long) -> Unit
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(1204273166)
                val seekFinishedChanged: Boolean =
                    composer.changed(onSeekFinished)
                var onSeekFinishedWrapperRef: Any? = composer.rememberedValue()
                if (seekFinishedChanged || onSeekFinishedWrapperRef === empty) {
                    onSeekFinishedWrapperRef = OptionalUnitCallbackAlt(onSeekFinished)
                    composer.updateRememberedValue(onSeekFinishedWrapperRef)
                }
                val onSeekFinishedWrapper: Function0<Unit> =
                    onSeekFinishedWrapperRef as Function0<Unit>
                composer.endReplaceableGroup()

                // ToolBar is constrained to the bottom reference through bottomToolBarRef.
                // aiChrome passes the same flag that altered both paddings above.
                composeWith(composer, 0) { ToolBar(
                    bottomToolBarRef,
                    type,
                    playBtnColor = baseColor,
                    thumbColor = baseColor1,
                    activeTrackColor = baseColor2,
                    inactiveTrackColor = secondaryColor,
                    durationTextColor = baseColor3,
                    isPlaying = playing,
                    onClickPlay = onClickPlayWrapper,
                    videoCurrPos = currPos,
                    videoDuration = duration,
                    onSeekChange = onSeekChangeWrapper,
                    onSeekFinished = onSeekFinishedWrapper,
                    bottomPadding = Dp(startPadding),
                    aiChrome = useAiRepairProgressChrome
                ) }
            }
            composer.endReplaceableGroup()
        }
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // onHelpersChanged runs only when this pass changed helpersHashCode. An unchanged value
        // produces no callback.
        if (scope.helpersHashCode != changed1) {
            onHelpersChanged()
        }
    }
}
