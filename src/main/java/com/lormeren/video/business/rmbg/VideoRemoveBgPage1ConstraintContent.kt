/*
 * Builds a loading page inside a ConstraintLayout scope supplied by the caller. A close button
 * sits above a packed vertical chain of a rounded video preview, a 16 dp gap and a percentage
 * label. The preview is a nested ConstraintLayout holding a size-capped video player whose
 * measured size is kept in state. Once the player reports load completion through the shared flag,
 * a canvas overlay is drawn over it from the progress, a scrim color and a bitmap. The outer scope
 * is reset and rebuilt on each composition, and the caller is told when its helpers hash changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.business.rmbg

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintLayout
import widget.ActionButton as IconTextButton
import com.lormeren.video.business.home.UriVideoPlayer
import text.AdaptiveText
import theme.getColors

/**
 * Must run inside content that owns scope. onHelpersChanged fires only when the rebuilt helper
 * declarations hash differently from the previous pass.
 */
@Composable

fun VideoRemoveBgPage1ConstraintContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    onCloseClick: () -> Unit,
    loadingProgress: Int,
    originalUri: Uri,
    isVideoLoadComplete: MutableState<Boolean>,
    localDensity: Density,
    parentSize: MutableState<IntSize>,
) {
    with(scope) {
        // The hash is captured before reset so that, once the refs and chain are declared again, a
        // change in helpers can be detected by comparison.
        val previousHelpersHashCode = helpersHashCode
        // Clears the scope's recorded state so that the refs and chain below are declared afresh
        // on each composition.
        reset()
        // Destructuring yields four distinct references, one for each child constrained below.
        val (closeIcon, videoBox, loadingText, spacer) = createRefs()
        IconTextButton(
            2131887280,
            Modifier.constrainAs(closeIcon, MarginConstraints2),
            getColors().textPrimary,
            fontSize = 30.sp,
            onClick = onCloseClick
        )
        // Nested constraint layout holding the video preview and its progress overlay.
        run {
            // Clipping comes before constrainAs. The chain constraints are remembered, keyed on
            // the close icon and spacer refs, so they are rebuilt only when those refs change.
            val videoBoxModifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .constrainAs(videoBox, remember(closeIcon, spacer) { ChainConstraints(closeIcon, spacer) })
            // ConstraintLayout remembers its measurer, scope and remeasure flag, and resets the
            // inner scope before each pass, as the outer scope is reset above.
            ConstraintLayout(videoBoxModifier) {
                        // These references are scoped to the nested layout, not the outer one.
                        val (imageView, canvasView) = createRefs()
                        // Holds the player's last measured pixel size. The onSizeChanged callback
                        // writes it, and the overlay's constraints and drawer read it.
                        val playerContentSize = remember { mutableStateOf(IntSize.Zero) }
                        // Caps the height at 72% of the parent's height, in dp. Example: a parent
                        // height of 2000 px at density 2.5 gives 1440 px, which is 576 dp.
                        val maxPlayerHeight = with(LocalDensity.current) { (parentSize.value.height * 0.72f).toDp() }
                        // The width is capped the same way at 72% of the parent width. Both caps
                        // are read from parentSize on every recomposition.
                        val playerMod = Modifier
                            .heightIn(0.dp, maxPlayerHeight)
                            .widthIn(0.dp, with(LocalDensity.current) { (parentSize.value.width * 0.72f).toDp() })
                            .constrainAs(imageView, FillConstraints)
                            .onSizeChanged(remember { RemoveBgSizeStateUpdater(playerContentSize) })
                        // Remembered so the player receives the same callback across
                        // recompositions. It writes load completion into isVideoLoadComplete,
                        // which gates the overlay below.
                        val playerIsLoadComplete = remember {
                            RemoveBgBooleanStateSetter(isVideoLoadComplete)
                        } as (Boolean) -> Unit
                        // This and the layout params are remembered objects passed straight to the
                        // player.
                        val playerRepeatMode = remember {
                            PlayerRepeatModeSetter
                        }
                        val playerViewLayoutParams = remember {
                            PlayerViewLayoutParams
                        }
                        UriVideoPlayer(
                            modifier = playerMod,
                            videoUri = originalUri,
                            onIsVideoLoadCompleteChanged = playerIsLoadComplete,
                            repeatMode = playerRepeatMode,
                            playerViewLayoutParams = playerViewLayoutParams
                        )

                        // Read here because LocalContext.current needs a composable context, which
                        // the remember calculation does not provide.
                        val resources = LocalContext.current.resources
                        // Built once for this call site. The cast requires the drawable resource
                        // to be a BitmapDrawable and throws otherwise.
                        val unmarkedBitmap = remember {
                            (resources.getDrawable(2131231073, null) as BitmapDrawable).bitmap.asImageBitmap()
                        }
                        // The progress overlay is drawn only once the video has loaded.
                        if (isVideoLoadComplete.value) {
                            // Recomputed on each recomposition. It is also a remember key below,
                            // so a new scrim color rebuilds the drawer.
                            val color = getColors().scrim.copy(alpha = 0.4f)
                            // The constraints receive the playerContentSize state object itself,
                            // not a copied size, and are rebuilt only when localDensity changes.
                            val backgroundDrawerMod = Modifier.constrainAs(
                                canvasView,
                                remember(localDensity) { OffsetConstraints(localDensity, playerContentSize) }
                            )
                            // Rebuilt whenever the progress, color or bitmap changes, so the
                            // canvas draws the new value. color.value is the packed unsigned
                            // color, converted to Long.
                            val progressTextDrawer = remember(loadingProgress, color, unmarkedBitmap) {
                                ProgressCanvasDrawer(loadingProgress, color.value.toLong(), unmarkedBitmap, playerContentSize)
                            }
                            Canvas(
                                modifier = backgroundDrawerMod,
                                onDraw = progressTextDrawer,
                            )
                        }
            }
        }
        // The gap is constrained between loadingText and videoBox, while the vertical chain below
        // sets the final order.
        Spacer(
            Modifier
                .height(16.dp)
                .constrainAs(spacer, remember(loadingText, videoBox) { EdgeConstraints2(loadingText, videoBox) })
        )
        // Example: progress 42 gives the resource string followed by "42%".
        val loadingLabel = stringResource(2131886748) + loadingProgress + "%"
        AdaptiveText(
            text = loadingLabel,
            modifier = Modifier.constrainAs(loadingText, remember(spacer) { BottomConstraints(spacer) }),
            color = getColors().textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // Stacks the preview, the gap and the progress label.
        createVerticalChain(videoBox, spacer, loadingText, chainStyle = ChainStyle.Packed)
        // Checked only after every declaration, so recompositions that leave the helpers unchanged
        // never notify the caller.
        if (helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }

}
