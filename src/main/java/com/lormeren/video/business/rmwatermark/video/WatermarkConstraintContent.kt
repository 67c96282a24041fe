/*
 * Composes the watermark preview inside a ConstraintLayout scope. A box centered in its parent
 * draws the supplied content, optionally covered by a Glide-loaded image of the media URI. An
 * optional clickable label is constrained against that box. The pass mirrors the controls content:
 * it skips when unchanged, resets the scope, and creates two references. It keeps group starts and
 * ends paired, caches constraint blocks and the click action in remembered slots, and reports a
 * helpers-hash change through onHelpersChanged once everything is constrained.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalGlideComposeApi::class)

package com.lormeren.video.business.rmwatermark.video

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.business.home.composeWith
import com.lormeren.video.composable.SelectedState
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.RequestBuilderTransform
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import app.corner.CornerSizes
import resources.StringResources
import iconfont.IconFontText as StyledStringResText
import theme.getColors
import ui.DpUnits

/**
 * Invoked as a composable lambda. In this document it is called with flags 0 and an empty helpers
 * callback, so it never skips and its helper reports go nowhere.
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

    override fun invoke(composer: Composer, changedFlags: Int) {
        // Skips the whole body only when the flags show no change and the composer is in skipping
        // mode.
        if ((changedFlags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Captured before reset so the final comparison can detect whether this pass changed the
        // helpers.
        val previousHelpersHashCode = scope.helpersHashCode
        scope.reset()
        composer.startReplaceableGroup(-161469070)
        val refs = scope.createRefs()
        val boxRef = refs.component1()
        val labelRef = refs.component2()

        // This group stays open across the box composition and is closed after it.
        composer.startReplaceableGroup(826076963)
        var boxConstraints = composer.rememberedValue()
        // Stored once with no key: the box is always centered on its parent.
        if (boxConstraints === Composer.Empty) {
            boxConstraints = { box: ConstrainScope -> box.centerTo(box.parent) }
            composer.updateRememberedValue(boxConstraints)
        }
        val boxModifier = ConstraintModifierFactory.createConstraintModifier(
            composer,
            Modifier,
            boxRef,
            boxConstraints as ConstrainScope.() -> Unit,
            733328855
        )

        // Box holding the rendered content and the optional cover image
        composeWith(composer, 0) {
            Box(modifier = boxModifier) {
                // The rendered content is emitted first. Box stacks later children on top, so any
                // cover image is drawn over it.
                renderContent.invoke(currentComposer, 0)
                val uri: Uri? = media?.uri
                // The cover appears only when the media exists, has a URI, and showMediaImageCover
                // is set; a null media yields a null URI and no cover.
                if (uri != null && showMediaImageCover) {
                    // Remembered without a key, so the same transform object is passed to
                    // GlideImage on every recomposition.
                    val coverTransform = remember { ImmediatePriorityGlideOptions }
                    GlideImage(
                        model = uri,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(1.0f),
                        requestBuilderTransform = coverTransform as RequestBuilderTransform<Drawable>
                    )
                }
            }
        }
        composer.endReplaceableGroup()

        // The label's group wraps the condition so slots stay aligned whether or not the label is
        // shown.
        composer.startReplaceableGroup(826107367)
        // The label is shown only when something is selected and the controls are enabled.
        if (selectedState != SelectedState.None && isEnable) {
            // A translucent dark rounded background, padded 10dp horizontally and 6dp vertically;
            // padding comes last so it sits inside the background.
            val labelBackground = Modifier.clip(CornerSizes.defaultCorner).background(
                    Color(0x40000000),
                    RectangleShape
                ).padding(
                10.0f.dp,
                6.0f.dp
            )

            composer.startReplaceableGroup(826117470)
            // The click action is rebuilt only when onSelectorChanged changes, so clickable sees a
            // stable instance otherwise.
            val toggleInvalid = composer.changed(onSelectorChanged)
            var toggleAction = composer.rememberedValue()
            if (toggleInvalid || toggleAction === Composer.Empty) {
                toggleAction = SelectNoneAction(onSelectorChanged)
                composer.updateRememberedValue(toggleAction)
            }
            composer.endReplaceableGroup()
            val clickableModifier = labelBackground.clickable(onClick = toggleAction as () -> Unit)

            composer.startReplaceableGroup(826120732)
            // Keyed on boxRef because the label's constraints refer to the box.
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

            // Row with the two label texts
            composeWith(composer, 0) {
                Row(modifier = labelModifier, verticalAlignment = Alignment.CenterVertically) {
                    StyledStringResText(
                        iconRes = 2131887270,
                        color = getColors().labelText,
                        fontSize = DpUnits.textUnit(13.0f, 4294967296L),
                    )
                    Spacer(modifier = Modifier.width(4.0f.dp))
                    val hint = StringResources.getString(currentComposer, 2131886591)
                    val hintSize = DpUnits.textUnit(11.0f, 4294967296L)
                    val hintWeight = FontWeight.Normal
                    Text(
                        text = hint,
                        color = getColors().labelText,
                        fontSize = hintSize,
                        fontWeight = hintWeight,
                    )
                }
            }
        }
        // Closes the label group; the next line closes the outer group opened after reset.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        // Invokes onHelpersChanged only if the helpers hash differs from the one read before
        // reset.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
