package com.lormeren.video.business.rmwatermark.video

import android.net.Uri
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.composable.SelectedState
import com.bumptech.glide.integration.compose.GlideImageKt
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import app.corner.CornerSizes
import resources.StringResources
import subscription.compose.StyledTextKt
import app.theme.ThemeColorAccessors
import ui.DpUnits

/**
 * Content of the nested ConstraintLayout. It holds a box with the rendered content and an optional
 * cover image, plus a clickable label constrained to that box.
 */
class WatermarkConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val selectedState: SelectedState,
    private val isEnable: Boolean,
    private val onSelectorChanged: (SelectedState) -> Unit,
    private val renderContent: (Composer, Int) -> Unit,
    private val media: MediaItem?,
    private val showMediaImageCover: Boolean
) : Function2<Composer, Int, Unit> {

    /**
     * The skip rule is the same as in the outer content: with no changed input and a skipping
     * composer, the previous output stands.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        if ((changedFlags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Captured before `reset()` so the end of the method can tell whether this pass altered
        // the helpers.
        val previousHelpersHashCode = scope.helpersHashCode
        scope.reset()
        composer.startReplaceableGroup(-161469070)
        val refs = scope.createRefs()
        val boxRef = refs.component1()
        val labelRef = refs.component2()

        composer.startReplaceableGroup(826076963)
        var boxConstraints = composer.rememberedValue()
        // The box constraints take no input, so the shared instance is stored on first composition
        // only.
        if (boxConstraints === Composer.Empty) {
            boxConstraints = ConstrainIconAndLabelSource.INSTANCE
            composer.updateRememberedValue(boxConstraints)
        }
        val boxModifier = ConstraintModifierFactory.createConstraintModifier(
            composer,
            Modifier,
            boxRef,
            boxConstraints as ConstrainScope.() -> Unit,
            733328855
        )
        val boxMeasurePolicy = BoxKt.c(androidx.compose.ui.c_2.a_2.a, false, composer)

        // Box node holding the rendered content and the optional cover image
        composer.startReplaceableGroup(-1323940314)
        val boxKeyHash = composer.compoundKeyHash
        val boxLocals = composer.currentCompositionLocalMap
        val nodeConstructor = ComposeUiNode.Constructor
        val boxContent = LayoutKt.d(boxModifier)
        if (composer.applier !is Applier<*>) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.startReusableNode()
        // The node is created on first insertion; on later passes the existing node is reused and
        // only its properties are updated.
        if (composer.inserting) {
            composer.createNode(nodeConstructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater.b(composer, boxMeasurePolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater.b(composer, boxLocals, setLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written on insertion, or when it differs from the remembered one,
        // avoiding a redundant update on each pass.
        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
            androidx.compose.animation.r_2.a(boxKeyHash, composer, boxKeyHash, setKeyHash)
        }
        androidx.compose.animation.s_2.a(composer, boxContent, composer, 0, 2058660585)

        // The rendered content is composed first, so the cover image that follows is placed above
        // it in the box.
        renderContent.invoke(composer, 0)
        val uri: Uri? = media?.uri
        composer.startReplaceableGroup(-243872585)
        // The cover needs both a media uri and the flag; a null media or a media without a uri
        // never shows it.
        if (uri != null && showMediaImageCover) {
            val coverModifier = SizeKt.e(Modifier, 1.0f)
            composer.startReplaceableGroup(-243863612)
            var coverTransform = composer.rememberedValue()
            // The image options hold no input, so they are remembered once and reused for every
            // load.
            if (coverTransform === Composer.Empty) {
                coverTransform = ImmediatePriorityGlideOptions.INSTANCE
                composer.updateRememberedValue(coverTransform)
            }
            composer.endReplaceableGroup()
            GlideImageKt.a(
                uri,
                null,
                coverModifier,
                null,
                null,
                0.0f,
                null,
                null,
                null,
                coverTransform as Function1<*, *>,
                composer,
                805306800,
                504
            )
        }
        // These closings mirror the openings for the cover, the box content, the node and the
        // outer groups. Dropping or reordering one unbalances the composition.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(826107367)
        // The label appears only when a side is selected and the control is enabled. If either is
        // false, the label is not composed and `labelRef` stays unconstrained.
        if (selectedState != SelectedState.None && isEnable) {
            val labelBackground = PaddingKt.g(
                BackgroundKt.b(
                    androidx.compose.ui.draw.f_2.a(Modifier, CornerSizes.defaultCorner),
                    androidx.compose.ui.graphics.I0_2.b(1073741824),
                    androidx.compose.ui.graphics.g1_2.a
                ),
                10.0f,
                6.0f
            )

            composer.startReplaceableGroup(826117470)
            // The toggle wrapper is keyed on `onSelectorChanged`; clicks reach the newest callback
            // without rebuilding on every pass.
            val toggleInvalid = composer.changed(onSelectorChanged)
            var toggleAction = composer.rememberedValue()
            if (toggleInvalid || toggleAction === Composer.Empty) {
                toggleAction = SelectorToggleAction(onSelectorChanged)
                composer.updateRememberedValue(toggleAction)
            }
            composer.endReplaceableGroup()
            val clickableModifier = ClickableKt.c(labelBackground, toggleAction as () -> Unit, false, 7)

            composer.startReplaceableGroup(826120732)
            // The label is positioned relative to `boxRef`, so its constraints are rebuilt when
            // that ref changes.
            val labelInvalid = composer.changed(boxRef)
            var labelConstraints = composer.rememberedValue()
            if (labelInvalid || labelConstraints === Composer.Empty) {
                labelConstraints = ConstrainIconAndLabel(boxRef)
                composer.updateRememberedValue(labelConstraints)
            }
            composer.endReplaceableGroup()
            val labelModifier = with(scope) {
                clickableModifier.constrainAs(labelRef, labelConstraints as ConstrainScope.() -> Unit)
            }

            // Row node with the two label texts
            composer.startReplaceableGroup(693286680)
            val rowMeasurePolicy = androidx.compose.foundation.layout.Q_2.a(
                androidx.compose.foundation.layout.f_2.a,
                androidx.compose.ui.c_2.a_2.k,
                composer
            )
            // The row node reuses the constructor and setters taken for the box node, following
            // the same create-or-reuse steps.
            composer.startReplaceableGroup(-1323940314)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowContent = LayoutKt.d(labelModifier)
            if (composer.applier !is Applier<*>) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            Updater.b(composer, rowMeasurePolicy, setMeasurePolicy)
            Updater.b(composer, rowLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                androidx.compose.animation.r_2.a(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            androidx.compose.animation.s_2.a(composer, rowContent, composer, 0, 2058660585)

            StyledTextKt.StyledStringResText(
                2131887270,
                null,
                ThemeColorAccessors.getColors(composer).labelText,
                0.0f,
                DpUnits.textUnit(13.0f, 4294967296L),
                null,
                composer,
                24576,
                42
            )
            androidx.compose.foundation.layout.W_2.a(composer, SizeKt.v(Modifier, 4.0f))
            val hint = StringResources.getString(composer, 2131886591)
            val hintSize = DpUnits.textUnit(11.0f, 4294967296L)
            val hintWeight = androidx.compose.ui.text.font.v_2.c
            TextKt.b(
                hint,
                null,
                ThemeColorAccessors.getColors(composer).labelText,
                hintSize,
                null,
                hintWeight,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                0,
                131026
            )
            androidx.compose.material.g_2.a(composer)
        }
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        // The same comparison as in the outer content: the parent is notified only when this pass
        // changed the helpers.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
