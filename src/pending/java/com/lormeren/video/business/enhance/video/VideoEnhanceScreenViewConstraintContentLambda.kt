package com.lormeren.video.business.enhance.video

import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.VectorConvertersKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import app.theme.ThemeColorAccessors
import ui.CanvasPadding

class VideoEnhanceScreenViewConstraintContentLambda(
    private val scope: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val onHelpersChanged: () -> Unit,
    private val renderContentPadding: androidx.compose.foundation.layout.H_2,
    private val useAiRepairProgressChrome: Boolean,
    private val toolBarType: ToolBarType?,
    private val renderContent: (Composer, Int) -> Unit,
    private val isPlaying: Boolean,
    private val onClickPlay: () -> Unit,
    private val videoCurrPos: Long,
    private val videoDuration: Long,
    private val onSeekChange: (Float) -> Unit,
    private val onSeekFinished: () -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val changedNone: Int = 0
        // The body is skipped only when the changed bits masked by 0xb equal 2 and composer.i()
        // also holds. For example, changed = 2 or 6 can skip, while 3 or 10 never do.
        if (((changed and 0xb) xor 2) == 0 && composer.i()) {
            composer.F()
            return
        }

        // scope.b is captured before any reference is made and compared again at the end.
        // onHelpersChanged fires only if building the layout changed it.
        val changed1: Int = scope.b
        scope.i()

        composer.v(1384344842)

        // The created references are bound to this same scope
        scope.h()
        // refOne constrains the render content box and bottom constrains the toolbar; both belong
        // to this scope.
        val refOne: ConstrainedLayoutReference = scope.g()
        val bottom: ConstrainedLayoutReference = scope.g()
        val renderSizeState = androidx.compose.runtime.O0_2.l(renderContentPadding, composer)

        val transition = TransitionKt.e(
            renderSizeState.value as androidx.compose.foundation.layout.H_2,
            "Render Size",
            composer,
            48,
            0
        )
        val targetState = transition.c
        val transitionState = transition.a
        composer.v(184732935)
        val dpConverter = VectorConvertersKt.c
        composer.v(-142660079)

        // The first animated value is taken from d() of the current and target padding. The second
        // one below is taken from a(). Both share the same converter and transition.
        val currentPadding: androidx.compose.foundation.layout.H_2 =
            transitionState.a() as androidx.compose.foundation.layout.H_2
        composer.v(1948929657)
        val currentValue: Float = currentPadding.d()
        composer.K()
        val initialDp: CanvasPadding = CanvasPadding(currentValue)
        val targetPadding: androidx.compose.foundation.layout.H_2 =
            targetState.value as androidx.compose.foundation.layout.H_2

        composer.v(1948929657)
        val targetValue: Float = targetPadding.d()
        composer.K()
        val targetDp: CanvasPadding = CanvasPadding(targetValue)
        composer.v(-1950003589)

        // Both specs are built with the same arguments, so the two padding values animate with one
        // setup. Change them together.
        val paddingSpec = androidx.compose.animation.core.g_2.d(1500.0f, null, 5)

        composer.K()

        val paddingAnimation = TransitionKt.c(
            transition,
            initialDp,
            targetDp,
            paddingSpec,
            dpConverter,
            composer
        )
        composer.K()
        composer.K()
        composer.v(184732935)
        composer.v(-142660079)

        val currentPaddingTwo: androidx.compose.foundation.layout.H_2 =
            transitionState.a() as androidx.compose.foundation.layout.H_2
        composer.v(97955513)
        val currentValueTwo: Float = currentPaddingTwo.a()
        composer.K()
        val initialDpTwo: CanvasPadding = CanvasPadding(currentValueTwo)
        val targetPaddingTwo: androidx.compose.foundation.layout.H_2 =
            targetState.value as androidx.compose.foundation.layout.H_2

        composer.v(97955513)
        val targetValueTwo: Float = targetPaddingTwo.a()
        composer.K()
        val targetDpTwo: CanvasPadding = CanvasPadding(targetValueTwo)
        composer.v(73176951)

        val paddingSpecTwo = androidx.compose.animation.core.g_2.d(1500.0f, null, 5)

        composer.K()

        val toolPaddingAnimation = TransitionKt.c(
            transition,
            initialDpTwo,
            targetDpTwo,
            paddingSpecTwo,
            dpConverter,
            composer
        )
        composer.K()
        composer.K()
        // The AI repair chrome pulls the toolbar padding up by 44. An animated value of 100 gives
        // 56, and a value under 44 goes negative (30 gives -14).
        val bottomToolPadding: Float =
            if (useAiRepairProgressChrome) {
                (toolPaddingAnimation.h.value as CanvasPadding).value - 44
            } else {
                (toolPaddingAnimation.h.value as CanvasPadding).value
            }

        composer.v(-93860472)
        // The constraint lambda is rebuilt only when the padding animation or the size state
        // instance changes, or on the first pass. Otherwise the cached lambda is reused across
        // recompositions.
        val offsetChanged: Boolean =
            composer.L(paddingAnimation) or composer.L(renderSizeState)
        var renderContentWrapperRef: Any? = composer.w()
        val empty: Any = Composer.Empty
        if (offsetChanged || renderContentWrapperRef === empty) {
            renderContentWrapperRef = ConstrainAnimatedLambda(paddingAnimation, renderSizeState)
            composer.o(renderContentWrapperRef)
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
        val boxMeasurePolicy: MeasurePolicy =
            BoxKt.c(androidx.compose.ui.c_2.a_2.a, false, composer)
        composer.v(-1323940314)
        val compositeKeyHash: Int = composer.H()
        val localMap = composer.m()
        val node: Function0<ComposeUiNode> = ComposeUiNode.Companion.b
        val materializer: ComposableLambdaImpl = LayoutKt.d(renderContentModifier)
        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.f()) {
            composer.E(node)
        } else {
            composer.n()
        }
        Updater.b(composer, boxMeasurePolicy, ComposeUiNode.Companion.g)
        Updater.b(composer, localMap, ComposeUiNode.Companion.f)
        val setCompositeKeyHash: Function2<ComposeUiNode, Int, Unit> = ComposeUiNode.Companion.j
        // The key hash is written when the node is new or when the stored value no longer matches.
        if (composer.f() || composer.w() != compositeKeyHash) {
            androidx.compose.animation.r_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        androidx.compose.animation.s_2.a(composer, materializer, composer, changedNone, 2058660585)

        // The caller's content is drawn inside the Box placed at refOne.
        renderContent.invoke(composer, changedNone)
        composer.K()
        composer.p()
        composer.K()
        composer.K()

        composer.v(-93842439)
        // The toolbar is shown only when a type is given and it is not TOOL. A null type or TOOL
        // leaves only the render content.
        if (toolBarType != null) {
            composer.v(-93841771)
            if (toolBarType != ToolBarType.TOOL) {
                composer.v(1204232446)
                // The margin lambda is keyed on the float itself, so any change in the animated
                // padding rebuilds it. An equal value reuses the cached one.
                val changed5: Boolean =
                    composer.b(bottomToolPadding)

                var onBottomToolBarChangedWrapper: Any? = composer.w()
                if (changed5 || onBottomToolBarChangedWrapper === empty) {
                    onBottomToolBarChangedWrapper = VideoEnhanceScreenViewOptionalMargin(bottomToolPadding)
                    composer.o(onBottomToolBarChangedWrapper)
                }
                composer.K()

                val bottomToolBarRef: Modifier =
                    ConstraintLayoutScope.f(
                        modifierCompanion,
                        bottom,
                        onBottomToolBarChangedWrapper as Function1<Any, Unit>
                    )

                val baseColor: Long = ThemeColorAccessors.colors(composer).baseColor
                val baseColor1: Long = ThemeColorAccessors.colors(composer).baseColor
                val baseColor2: Long = ThemeColorAccessors.colors(composer).baseColor
                val secondaryColor: Long = ThemeColorAccessors.colors(composer).secondaryColor
                val baseColor3: Long = ThemeColorAccessors.colors(composer).baseColor

                // The AI repair chrome drops the 12 start padding to 0.
                val startPadding: Float =
                    if (useAiRepairProgressChrome) 0.0f else 12.0f

                val type: ToolBarType = toolBarType
                val playing: Boolean = isPlaying

                composer.v(1204264427)
                // Each caller callback is wrapped once and cached. The toolbar gets a new
                // reference only when that callback instance changes, not on every recomposition.
                val clickChanged: Boolean =
                    composer.L(onClickPlay)
                var onClickPlayWrapperRef: Any? = composer.w()
                if (clickChanged || onClickPlayWrapperRef === empty) {
                    onClickPlayWrapperRef = VideoEnhanceScreenViewOptionalUnitCallback(onClickPlay)
                    composer.o(onClickPlayWrapperRef)
                }
                val onClickPlayWrapper: Function0<Unit> =
                    onClickPlayWrapperRef as Function0<Unit>
                composer.K()
                val currPos: Long = videoCurrPos
                val duration: Long = videoDuration
                composer.v(1204268238)
                val seekChanged: Boolean =
                    composer.L(onSeekChange)
                var onSeekChangeWrapperRef: Any? = composer.w()
                if (seekChanged || onSeekChangeWrapperRef === empty) {
                    onSeekChangeWrapperRef = VideoEnhanceScreenViewLongCallback(onSeekChange)
                    composer.o(onSeekChangeWrapperRef)
                }
                val onSeekChangeWrapper: Function1<Any, Unit> =
                    onSeekChangeWrapperRef as Function1<Any, Unit>
                composer.K()
                composer.v(1204273166)
                val seekFinishedChanged: Boolean =
                    composer.L(onSeekFinished)
                var onSeekFinishedWrapperRef: Any? = composer.w()
                if (seekFinishedChanged || onSeekFinishedWrapperRef === empty) {
                    onSeekFinishedWrapperRef = VideoEnhanceScreenViewOptionalUnitCallbackAlt(onSeekFinished)
                    composer.o(onSeekFinishedWrapperRef)
                }
                val onSeekFinishedWrapper: Function0<Unit> =
                    onSeekFinishedWrapperRef as Function0<Unit>
                composer.K()

                ToolBar(
                    bottomToolBarRef,
                    type,
                    null,
                    null,
                    null,
                    null,
                    baseColor,
                    baseColor1,
                    baseColor2,
                    secondaryColor,
                    baseColor3,
                    playing,
                    onClickPlayWrapper,
                    currPos,
                    duration,
                    onSeekChangeWrapper,
                    onSeekFinishedWrapper,
                    false,
                    false,
                    0.0f,
                    0.0f,
                    startPadding,
                    0L,
                    useAiRepairProgressChrome,
                    composer,
                    0,
                    0,
                    0,
                    6160444
                )
            }
            composer.K()
        }
        composer.K()
        composer.K()
        // onHelpersChanged runs only when this pass changed scope.b. An unchanged value produces
        // no callback.
        if (scope.b != changed1) {
            onHelpersChanged()
        }
    }
}
