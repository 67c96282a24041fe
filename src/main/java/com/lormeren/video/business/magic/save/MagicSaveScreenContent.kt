/*
 * Renders a save-preview screen: a large preview of the selected item, a row of tappable
 * thumbnails for every item, and an apply/cancel button row, all driven by the caller's items,
 * selectedIndex and callbacks. The preview's size comes from two shared states: the container's
 * pixel size, set from layout through onSizeChanged, and the image's pixel bounds, read off the
 * main thread in a LaunchedEffect keyed on the selected uri. A derived state joins them into the
 * largest box with the image's aspect ratio, and nothing is drawn in the preview until both sizes
 * are known. When locks are on, every item except index 0 gets a lock overlay, and tapping it
 * calls onUpgradeClick.
 */
package com.lormeren.video.business.magic.save

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.pixengine.util.rememberUriPainter
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lormeren.video.business.magic.save.MagicSaveComposables
import theme.themeColors
import widget.AppText as StringResText

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MagicSaveScreenContent(
    paddingValues: PaddingValues,
    items: List<MagicSaveStateHolder.ImageState>,
    selectedIndex: Int,
    showLocks: Boolean,
    onUpgradeClick: () -> Unit,
    analyticsSource: SubAnalyticsSource?,
    onItemClick: (Int) -> Unit,
    onApplyClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // Throws if selectedIndex is outside items, so the caller must pass a non-empty list and a
    // valid index.
    val selectedItem = items[selectedIndex]
    // Any state other than ReadyState, or a ReadyState with a null uri, gives null, which later
    // clears the image size.
    val curImageUri: Uri? = (selectedItem as? MagicSaveStateHolder.ImageState.ReadyState)?.uri
    // Index 0 is never locked; every other index is locked only when showLocks is true.
    val showLockImage = selectedIndex != 0 && showLocks

    // Written only by onSizeChanged below; Zero means layout has not reported a size yet.
    val containerSize = remember {
        mutableStateOf(IntSize.Zero)
    }
    // Written only by the LaunchedEffect below; Zero or a negative value means the bounds are
    // unknown.
    val imageSize = remember {
        mutableStateOf(IntSize.Zero)
    }
    // Largest size with the image's aspect ratio that fits into the container
    val fitSize = remember {
        // Recomputes only when containerSize or imageSize changes, so reading it during
        // composition costs nothing extra.
        derivedStateOf {
            val container = containerSize.value
            val image = imageSize.value
            // Covers both the unknown sizes and the -1 bounds that BitmapFactory reports when
            // decoding fails, and it avoids dividing by zero.
            if (container.width <= 0 || container.height <= 0 || image.width <= 0 || image.height <= 0) {
                IntSize.Zero
            } else {
                // Taking the smaller ratio fits the binding side. Example: a 1000x800 container
                // and a 2000x1000 image give min(0.5, 0.8) = 0.5, so the fit is 1000x500.
                val scale = min(
                    container.width.toFloat() / image.width,
                    container.height.toFloat() / image.height
                )
                // toInt truncates, so the result never exceeds the container.
                IntSize((image.width * scale).toInt(), (image.height * scale).toInt())
            }
        }
    }

    // Reads the pixel size of the selected image without decoding it
    LaunchedEffect(curImageUri) {
        // Only the uri's path is passed to decodeFile, so the bounds are read only for uris that
        // carry a file path. A new uri cancels the previous run and starts another, and a null uri
        // resets the size to Zero.
        imageSize.value = curImageUri?.path?.let { path ->
            withContext(Dispatchers.IO) {
                // With inJustDecodeBounds, decodeFile returns no bitmap and only fills outWidth
                // and outHeight.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(path, options)
                IntSize(options.outWidth, options.outHeight)
            }
        } ?: IntSize.Zero
    }

    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .background(themeColors.background, RectangleShape)
    ) {

        Spacer(modifier = Modifier.height(8.dp))

        // weight(1f) gives the preview all height left over by the fixed spacers and rows. Because
        // padding comes before onSizeChanged, the reported size excludes the 20dp side padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp)
                .onSizeChanged {
                    containerSize.value = it
                },
            contentAlignment = Alignment.Center
        ) {
            // Reading the derived value here recomposes this box when the fit changes. The preview
            // stays empty until both sizes are positive.
            val fit = fitSize.value
            if (fit.width != 0 && fit.height != 0) {
                val density = LocalDensity.current
                // The size modifier takes dp, so the pixel fit is converted with the current
                // density.
                val fitDpSize = with(density) { DpSize(fit.width.toDp(), fit.height.toDp()) }
                val interactionSource = remember { MutableInteractionSource() }
                // Keyed on both inputs so the lambda is rebuilt only when they change. A tap does
                // nothing unless the lock is showing.
                val onImageClick = remember(showLockImage, onUpgradeClick) {
                    {
                        if (showLockImage) onUpgradeClick()
                    }
                }
                // indication = null removes the press ripple, so only the lock case reacts to
                // taps.
                Box(
                    modifier = Modifier
                        .size(fitDpSize.width, fitDpSize.height)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onImageClick
                        )
                ) {
                    // The pixel fit size and the lock flag go to rememberUriPainter. When it
                    // returns null, only the overlays below are drawn.
                    val painter = rememberUriPainter(curImageUri, fit.width, fit.height, showLockImage)
                    if (painter != null) {
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(16.dp)),
                            contentScale = ContentScale.Fit
                        )
                    }

                    // Shown only on the unlocked first item with the AI_REPLACE source. The lock
                    // overlay needs index other than 0, so the two never appear together.
                    if (analyticsSource == SubAnalyticsSource.AI_REPLACE && showLocks && selectedIndex == 0) {
                        Image(
                            modifier = Modifier
                                .fillMaxWidth(0.25f)
                                .align(Alignment.BottomEnd)
                                .padding(end = 12.dp, bottom = 12.dp),
                            painter = painterResource(R.drawable.icon_face_drag),
                            contentDescription = null
                        )
                    }

                    // Declared after the image, so the Box stacks the lock icon and tip on top of
                    // it.
                    if (showLockImage) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 24.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                modifier = Modifier.size(32.dp),
                                painter = painterResource(R.drawable.icon_lock),
                                contentDescription = null
                            )

                            Spacer(modifier = Modifier.height(16.dp))
                            StringResText(
                                R.string.magic_save_unlock_tip,
                                color = themeColors.textPrimary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center,
                                lineHeight = 21.sp
                            )
                        }
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Each thumbnail takes an equal weight, so more items means narrower thumbnails.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(112.dp)
                .padding(horizontal = 16.5.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            items.forEachIndexed { idx, data ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(103.dp),
                    contentAlignment = Alignment.Center
                ) {

                    // An empty bordered Surface fills the slot. The inner box's 4dp padding keeps
                    // the 1.5dp border visible around the thumbnail.
                    if (selectedIndex == idx) {
                        Surface(
                            modifier = Modifier.fillMaxSize(),
                            shape = RoundedCornerShape(10.dp),
                            border = BorderStroke(1.5.dp, themeColors.primary)
                        ) {
                        }
                    }

                    // Keyed on idx so each slot keeps its own stable lambda across recompositions.
                    val onThumbnailClick = remember(onItemClick, idx) {
                        { onItemClick(idx) }
                    }
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .clickable(onClick = onThumbnailClick)
                    ) {
                        // A ReadyState with a null uri falls through to the placeholder, like the
                        // non-ready states.
                        if (data is MagicSaveStateHolder.ImageState.ReadyState && data.uri != null) {
                            GlideImage(
                                model = data.uri,
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.fillMaxSize()
                            )
                        } else {
                            // Placeholder for items without a loadable uri: a centred state icon
                            // plus a small corner indicator.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(themeColors.cardBackground, RectangleShape)
                            ) {
                                Image(
                                    modifier = Modifier
                                        .size(30.dp)
                                        .align(Alignment.Center),
                                    painter = painterResource(R.drawable.ic_selfie_seg_loading_state),
                                    contentDescription = null
                                )
                                // Spinner keeps turning while the item is still being produced
                                val rotation = if (data is MagicSaveStateHolder.ImageState.ProcessingState) {
                                    0f
                                } else {
                                    // remember(data) resets the flag when this slot's state object
                                    // changes. On the first composition the target is 0. Setting
                                    // started to true during composition triggers a recomposition
                                    // with target 360, which starts the infinite tween that
                                    // restarts from 0 every 1000 ms.
                                    val started = remember(data) { mutableStateOf(false) }
                                    val angle by animateIntAsState(
                                        targetValue = if (started.value) 360 else 0,
                                        animationSpec = infiniteRepeatable(
                                            tween(durationMillis = 1000, easing = LinearEasing),
                                            RepeatMode.Restart
                                        )
                                    )
                                    started.value = true
                                    // The angle is animated as an Int in whole degrees and
                                    // converted for the rotate modifier.
                                    angle.toFloat()
                                }
                                Image(
                                    modifier = Modifier
                                        .size(16.dp)
                                        .align(Alignment.BottomEnd)
                                        .padding(end = 4.dp, bottom = 4.dp)
                                        .rotate(rotation),
                                    painter = painterResource(R.drawable.ic_loading),
                                    contentDescription = null
                                )
                            }
                        }
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp)
        ) {

            // The container colour is transparent, so the primary colour comes from the clipped
            // background modifier behind it. weight(5f) against the cancel button's 3f gives a 5:3
            // width split.
            Button(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(5f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(themeColors.primary, RectangleShape),
                onClick = onApplyClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                )
            ) {
                // Receives the same lock inputs as the preview, so the button label can follow the
                // lock state and source.
                SaveButtonContent(showLocks, analyticsSource, selectedIndex)
            }

            Spacer(modifier = Modifier.width(8.dp))

            // Unlike the apply button, its colour comes from buttonColors and its rounding from
            // the shape parameter.
            Button(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(3f),
                onClick = onCancelClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = themeColors.buttonSecondary
                ),
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
            ) {
                Text("Cancel")
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}
