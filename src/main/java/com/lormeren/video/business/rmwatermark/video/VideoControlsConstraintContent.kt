/*
 * Composes video editing controls inside a ConstraintLayout scope: a content area holding a nested
 * ConstraintLayout with the watermark preview, a playback toolbar shown only for video items, and
 * a segmented switch for the selection state. It drives the Composer API directly. Each piece sits
 * in numbered replaceable groups, constraint blocks and callback wrappers are cached with
 * rememberedValue/updateRememberedValue, and all three references come from one createRefs call.
 * The scope's helpers hash is read before reset and compared after every child is constrained, so
 * onHelpersChanged fires only when the helpers differ.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.lormeren.video.business.rmwatermark.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.home.composeWith
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.composable.SegmentedSwitch
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import app.corner.CornerSizes
import app.theme.ThemeColorAccessors

/**
 * Used as a composable lambda taking (Composer, Int) and invoked once per composition of the
 * enclosing ConstraintLayout content.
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

    override fun invoke(composer: Composer, changedFlags: Int) {
        // When the flags report nothing changed and the composer allows skipping, the whole group
        // is skipped and the previous output stays. A caller passing 0 never takes this path,
        // because 0 and 0xb is 0, not 2.
        if ((changedFlags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Read before reset so the value can be compared with the hash after all children have
        // been constrained.
        val previousHelpersHashCode = scope.helpersHashCode
        // Reset must come before createRefs so this pass builds its references from a cleared
        // scope.
        scope.reset()
        // Opens the outer group that is closed by the final endReplaceableGroup; the start and end
        // calls must stay paired on every path.
        composer.startReplaceableGroup(-300885723)
        val refs = scope.createRefs()
        val contentRef = refs.component1()
        val switchRef = refs.component2()
        val toolBarRef = refs.component3()

        composer.startReplaceableGroup(1237219179)
        // Uses non-short-circuit or so all three changed calls run on every pass. Each call
        // occupies a slot, and skipping one would misalign later slot reads.
        val contentInvalid =
            composer.changedInstance(media) or composer.changed(toolBarRef) or composer.changed(switchRef)
        var contentConstraints = composer.rememberedValue()
        // Composer.Empty means nothing was stored yet, as on first composition. A new block is
        // then built and stored, and the same happens whenever media or either reference changes.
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

        // The nested ConstraintLayout holds the media box and the label; its measurer, scope and
        // remeasure flag are remembered by the ConstraintLayout call itself.
        composeWith(composer, 0) {
            // The nested layout's content is invoked with flags 0 and an empty helpers callback,
            // so it always recomposes its body and its helper changes are not reported upward.
            ConstraintLayout(contentModifier) {
                WatermarkConstraintContent(
                    this,
                    0,
                    {},
                    selectedState,
                    isEnable,
                    onSelectorChanged,
                    renderContent,
                    media,
                    showMediaImageCover
                ).invoke(currentComposer, 0)
            }
        }
        // Closes the content group; it encloses both the remembered constraints and the nested
        // layout.
        composer.endReplaceableGroup()

        // This group wraps the conditional so the slot layout of the code after it stays aligned
        // whether or not the toolbar is emitted.
        composer.startReplaceableGroup(1237308708)
        if (media is MediaItem.VideoItem) {
            composer.startReplaceableGroup(1237311313)
            val toolBarInvalid = composer.changed(switchRef)
            var toolBarConstraints = composer.rememberedValue()
            // Cached per switchRef. The toolbar's constraint block is rebuilt only when that
            // reference changes.
            if (toolBarInvalid || toolBarConstraints === Composer.Empty) {
                toolBarConstraints = ConstrainChainedItems(switchRef)
                composer.updateRememberedValue(toolBarConstraints)
            }
            composer.endReplaceableGroup()
            val toolBarModifier = with(scope) {
                Modifier.constrainAs(toolBarRef, toolBarConstraints as ConstrainScope.() -> Unit)
            }
            val toolBarType = ToolBarType.VIDEO_CONTROLLER
            val innerColor = ThemeColorAccessors.getColors(composer).white_to_black
            val selectedIconColor = ThemeColorAccessors.getColors(composer).white_to_black
            val selectedBackgroundColor = ThemeColorAccessors.getColors(composer).white_to_black
            // Every toolbar color is the same theme color. Only the inactive track differs, at 20%
            // alpha.
            val secondaryColor = ThemeColorAccessors.getColors(composer).white_to_black.copy(alpha = 0.2f)
            val iconColor = ThemeColorAccessors.getColors(composer).white_to_black
            val playing = isPlaying

            // Each callback wrapper is remembered keyed on the callback it forwards to. ToolBar
            // receives the same lambda instance until the caller supplies a different callback,
            // and the seek and seek-finished wrappers below follow the same pattern.
            composer.startReplaceableGroup(1237335611)
            val playInvalid = composer.changed(onClickPlay)
            var playAction = composer.rememberedValue()
            if (playInvalid || playAction === Composer.Empty) {
                playAction = { onClickPlay() }
                composer.updateRememberedValue(playAction)
            }
            composer.endReplaceableGroup()
            val currentPosition = videoCurrPos
            val duration = videoDuration

            composer.startReplaceableGroup(1237339038)
            val seekInvalid = composer.changed(onSeekChange)
            var seekAction = composer.rememberedValue()
            if (seekInvalid || seekAction === Composer.Empty) {
                seekAction = { pos: Long -> onSeekChange(pos) }
                composer.updateRememberedValue(seekAction)
            }
            composer.endReplaceableGroup()

            composer.startReplaceableGroup(1237343582)
            val seekFinishedInvalid = composer.changed(onSeekFinished)
            var seekFinishedAction = composer.rememberedValue()
            if (seekFinishedInvalid || seekFinishedAction === Composer.Empty) {
                seekFinishedAction = { onSeekFinished() }
                composer.updateRememberedValue(seekFinishedAction)
            }
            composer.endReplaceableGroup()

            composeWith(composer, 0) {
                ToolBar(
                    modifier = toolBarModifier,
                    type = toolBarType,
                    playBtnColor = innerColor,
                    thumbColor = selectedIconColor,
                    activeTrackColor = selectedBackgroundColor,
                    inactiveTrackColor = secondaryColor,
                    durationTextColor = iconColor,
                    isPlaying = playing,
                    onClickPlay = playAction as () -> Unit,
                    videoCurrPos = currentPosition,
                    videoDuration = duration,
                    onSeekChange = seekAction as (Long) -> Unit,
                    onSeekFinished = seekFinishedAction as () -> Unit,
                )
            }
        }
        composer.endReplaceableGroup()

        val fillWidth = Modifier.fillMaxWidth(1.0f)
        val corner = CornerSizes.defaultCorner
        val clipped = fillWidth.clip(corner)
        val switchBackground = ThemeColorAccessors.getColors(composer).bg_toggle
        val rectangle = RectangleShape
        // Order matters: full width, then clip to the default corner, then fill with bg_toggle,
        // then 6dp padding inside that background.
        val paddedSwitch = clipped.background(switchBackground, rectangle).padding(6.0f.dp)

        composer.startReplaceableGroup(1237357080)
        var switchConstraints = composer.rememberedValue()
        // Remembered with no key, so the first stored block stays for the life of this composition
        // slot.
        if (switchConstraints === Composer.Empty) {
            switchConstraints = ConstrainCenteredContent
            composer.updateRememberedValue(switchConstraints)
        }
        composer.endReplaceableGroup()
        val switchModifier = with(scope) {
            paddedSwitch.constrainAs(switchRef, switchConstraints as ConstrainScope.() -> Unit)
        }
        // The switch indicator gets its own clipped bg_a background, independent of the switch
        // container's styling.
        val indicatorModifier = Modifier.clip(corner).background(
            ThemeColorAccessors.getColors(composer).bg_a,
            rectangle
        )
        // These two content lambdas are created anew on every pass rather than remembered.
        val leftContent: @Composable () -> Unit = { LeftSelectionContent(selectedState)() }
        val rightContent: @Composable () -> Unit = { RightSelectionContent(selectedState)() }
        val state = selectedState

        composer.startReplaceableGroup(1237414447)
        // Keyed only on onSelectorChanged; a new forwarding lambda is stored only when the
        // callback changes.
        val selectorInvalid = composer.changed(onSelectorChanged)
        var selectorAction = composer.rememberedValue()
        if (selectorInvalid || selectorAction === Composer.Empty) {
            selectorAction = { state: SelectedState -> onSelectorChanged(state) }
            composer.updateRememberedValue(selectorAction)
        }
        composer.endReplaceableGroup()

        composeWith(composer, 0) {
            SegmentedSwitch(
                modifier = switchModifier,
                leftContent = leftContent as @Composable () -> Unit,
                rightContent = rightContent as @Composable () -> Unit,
                indicatorModifier = indicatorModifier,
                state = state,
                onStateChanged = selectorAction as (SelectedState) -> Unit,
            )
        }
        // Closes the outer group opened right after reset.
        composer.endReplaceableGroup()

        // Fires only if constraining the children changed the scope's helpers hash.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
