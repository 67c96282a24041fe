package com.lormeren.video.business.rmwatermark.video

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.composable.SegmentedSwitchKt
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.composable.ToolBarKt
import com.lormeren.video.composable.ToolBarType
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import app.corner.CornerSizes
import app.theme.ThemeColorAccessors

/**
 * Content of the outer ConstraintLayout: the media area with a nested ConstraintLayout, the video
 * toolbar, and the segmented switch. The toolbar and switch are placed through `toolBarRef` and
 * `switchRef`.
 */
class VideoControlsConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val media: MediaItem?,
    private val isPlaying: Boolean,
    private val onClickPlay: () -> Unit,
    private val videoCurrPos: Long,
    private val videoDuration: Long,
    private val onSeekChange: (Long) -> Unit,
    private val onSeekFinished: () -> Unit,
    private val selectedState: SelectedState,
    private val onSelectorChanged: (SelectedState) -> Unit,
    private val isEnable: Boolean,
    private val renderContent: (Composer, Int) -> Unit,
    private val showMediaImageCover: Boolean
) : Function2<Composer, Int, Unit> {

    /**
     * When the change bits report no changed input and the composer allows skipping, the group is
     * skipped and the earlier output is kept.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        if ((changedFlags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // This must be read before `reset()`, because the comparison at the end detects whether
        // this pass changed the scope's helpers.
        val previousHelpersHashCode = scope.helpersHashCode
        // Resetting first makes `createRefs()` hand out refs in the same order on every pass, so
        // `contentRef`, `switchRef` and `toolBarRef` keep their roles.
        scope.reset()
        composer.startReplaceableGroup(-300885723)
        val refs = scope.createRefs()
        val contentRef = refs.component1()
        val switchRef = refs.component2()
        val toolBarRef = refs.component3()

        composer.startReplaceableGroup(1237219179)
        // The content constraints depend on the media instance and on both sibling refs. A change
        // to any of them rebuilds the block; otherwise the remembered one is reused.
        val contentInvalid =
            composer.changedInstance(media) or composer.changed(toolBarRef) or composer.changed(switchRef)
        var contentConstraints = composer.rememberedValue()
        if (contentInvalid || contentConstraints === Composer.Empty) {
            contentConstraints = VideoWatermarkConstraintBlock(media, toolBarRef, switchRef)
            composer.updateRememberedValue(contentConstraints)
        }
        val contentModifier = ConstraintModifierFactory.createConstraintModifier(
            composer,
            Modifier,
            contentRef,
            contentConstraints as ConstrainScope.() -> Unit,
            -270267587
        )

        // Remembered measurer, layout scope and remeasure flag of the nested ConstraintLayout
        composer.startReplaceableGroup(-3687241)
        val cachedMeasurer = composer.rememberedValue()
        val measurerValue =
            if (cachedMeasurer === Composer.Empty) androidx.fragment.app.n_2.a(composer) else cachedMeasurer
        composer.endReplaceableGroup()
        val measurer = measurerValue as Measurer

        composer.startReplaceableGroup(-3687241)
        var cachedScope = composer.rememberedValue()
        if (cachedScope === Composer.Empty) {
            cachedScope = ConstraintLayoutScope()
            composer.updateRememberedValue(cachedScope)
        }
        composer.endReplaceableGroup()
        val innerScope = cachedScope as ConstraintLayoutScope

        composer.startReplaceableGroup(-3687241)
        var remeasureRequester = composer.rememberedValue()
        if (remeasureRequester === Composer.Empty) {
            remeasureRequester = androidx.compose.runtime.O0_2.g(false)
            composer.updateRememberedValue(remeasureRequester)
        }
        composer.endReplaceableGroup()
        // The inner measure policy is built from the remembered scope, flag and measurer. The
        // helper callback it returns goes to the inner content, so helper changes there reach this
        // policy.
        val policyAndHelpers = androidx.constraintlayout.compose.f_2.d(
            innerScope,
            remeasureRequester as MutableState<Boolean>,
            measurer,
            composer
        )
        val measurePolicy = policyAndHelpers.component1() as MeasurePolicy
        val onInnerHelpersChanged = policyAndHelpers.component2() as () -> Unit

        LayoutKt.a(
            androidx.compose.ui.semantics.n_2.b(
                contentModifier,
                false,
                NestedMeasurerSemanticsBlock(measurer)
            ),
            androidx.compose.runtime.internal.a_2.b(
                composer,
                -819894182,
                WatermarkConstraintContent(
                    innerScope,
                    0,
                    onInnerHelpersChanged,
                    selectedState,
                    isEnable,
                    onSelectorChanged,
                    renderContent,
                    media,
                    showMediaImageCover
                )
            ),
            measurePolicy,
            composer,
            48,
            0
        )
        composer.endReplaceableGroup()

        // This group wraps the conditional, so the slots after it line up the same way whether or
        // not the toolbar is composed.
        composer.startReplaceableGroup(1237308708)
        // Only video items get the playback toolbar; images and a null media compose nothing here.
        if (media is MediaItem.VideoItem) {
            composer.startReplaceableGroup(1237311313)
            val toolBarInvalid = composer.changed(switchRef)
            var toolBarConstraints = composer.rememberedValue()
            if (toolBarInvalid || toolBarConstraints === Composer.Empty) {
                // The toolbar is constrained against `switchRef`, so the block is rebuilt whenever
                // that ref changes.
                toolBarConstraints = ConstrainChainedItems(switchRef)
                composer.updateRememberedValue(toolBarConstraints)
            }
            composer.endReplaceableGroup()
            val toolBarModifier = with(scope) {
                Modifier.constrainAs(toolBarRef, toolBarConstraints as ConstrainScope.() -> Unit)
            }
            val toolBarType = ToolBarType.VIDEO_CONTROLLER
            val innerColor = ThemeColorAccessors.getColors(composer).toolBarColor
            val selectedIconColor = ThemeColorAccessors.getColors(composer).toolBarColor
            val selectedBackgroundColor = ThemeColorAccessors.getColors(composer).toolBarColor
            val secondaryColor = ThemeColorAccessors.getColors(composer).toolBarSecondaryColor
            val iconColor = ThemeColorAccessors.getColors(composer).toolBarColor
            val playing = isPlaying

            composer.startReplaceableGroup(1237335611)
            // Each callback wrapper is remembered and keyed on its callback. The toolbar receives
            // the same instance across recompositions until the callback itself changes.
            val playInvalid = composer.changed(onClickPlay)
            var playAction = composer.rememberedValue()
            if (playInvalid || playAction === Composer.Empty) {
                playAction = PlayClickAction(onClickPlay)
                composer.updateRememberedValue(playAction)
            }
            composer.endReplaceableGroup()
            val currentPosition = videoCurrPos
            val duration = videoDuration

            composer.startReplaceableGroup(1237339038)
            val seekInvalid = composer.changed(onSeekChange)
            var seekAction = composer.rememberedValue()
            if (seekInvalid || seekAction === Composer.Empty) {
                seekAction = SeekChangeAction(onSeekChange)
                composer.updateRememberedValue(seekAction)
            }
            composer.endReplaceableGroup()

            composer.startReplaceableGroup(1237343582)
            val seekFinishedInvalid = composer.changed(onSeekFinished)
            var seekFinishedAction = composer.rememberedValue()
            if (seekFinishedInvalid || seekFinishedAction === Composer.Empty) {
                seekFinishedAction = SeekFinishedAction(onSeekFinished)
                composer.updateRememberedValue(seekFinishedAction)
            }
            composer.endReplaceableGroup()

            ToolBarKt.ToolBar(
                toolBarModifier,
                toolBarType,
                null,
                null,
                null,
                null,
                innerColor,
                selectedIconColor,
                selectedBackgroundColor,
                secondaryColor,
                iconColor,
                playing,
                playAction as () -> Unit,
                currentPosition,
                duration,
                seekAction as (Long) -> Unit,
                seekFinishedAction as () -> Unit,
                false,
                false,
                0.0f,
                0.0f,
                0.0f,
                0L,
                false,
                composer,
                48,
                0,
                0,
                16646204
            )
        }
        composer.endReplaceableGroup()

        val fillWidth = SizeKt.g(Modifier, 1.0f)
        val corner = CornerSizes.defaultCorner
        val clipped = androidx.compose.ui.draw.f_2.a(fillWidth, corner)
        val switchBackground = ThemeColorAccessors.getColors(composer).switchBackground
        val rectangle = androidx.compose.ui.graphics.g1_2.a
        val paddedSwitch = PaddingKt.f(BackgroundKt.b(clipped, switchBackground, rectangle), 6.0f)

        // The switch constraints take no input, so the shared instance is remembered once with no
        // key.
        composer.startReplaceableGroup(1237357080)
        var switchConstraints = composer.rememberedValue()
        if (switchConstraints === Composer.Empty) {
            switchConstraints = ConstrainCenteredContent.INSTANCE
            composer.updateRememberedValue(switchConstraints)
        }
        composer.endReplaceableGroup()
        val switchModifier = with(scope) {
            paddedSwitch.constrainAs(switchRef, switchConstraints as ConstrainScope.() -> Unit)
        }
        val indicatorModifier = BackgroundKt.b(
            androidx.compose.ui.draw.f_2.a(Modifier, corner),
            ThemeColorAccessors.getColors(composer).switchIndicatorBackground,
            rectangle
        )
        val leftContent = androidx.compose.runtime.internal.a_2.b(
            composer,
            1443957085,
            LeftSelectionContent(selectedState)
        )
        val rightContent = androidx.compose.runtime.internal.a_2.b(
            composer,
            1707977950,
            RightSelectionContent(selectedState)
        )
        val state = selectedState

        composer.startReplaceableGroup(1237414447)
        // The wrapper is rebuilt only when `onSelectorChanged` changes, keeping the switch's
        // callback stable.
        val selectorInvalid = composer.changed(onSelectorChanged)
        var selectorAction = composer.rememberedValue()
        if (selectorInvalid || selectorAction === Composer.Empty) {
            selectorAction = SelectorChangeAction(onSelectorChanged)
            composer.updateRememberedValue(selectorAction)
        }
        composer.endReplaceableGroup()

        SegmentedSwitchKt.SegmentedSwitch(
            switchModifier,
            leftContent,
            rightContent,
            indicatorModifier,
            state,
            null,
            selectorAction as (SelectedState) -> Unit,
            composer,
            432
        )
        // Closes the group opened at the top; every start in this method must stay paired with an
        // end in the same order.
        composer.endReplaceableGroup()

        // Runs after all children have been constrained. It is invoked only when the helpers
        // differ from those seen before `reset()`.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
