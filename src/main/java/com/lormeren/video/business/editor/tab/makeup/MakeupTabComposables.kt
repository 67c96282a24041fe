/*
 * Renders the makeup editing tab. MakeupEditTab reads the makeup list, subscriber flag, selected
 * entity, progress value and alpha range from the studio's makeup controller and the subscription
 * holder, then passes them to MakeupPageContent inside a transparent AppScaffold. MakeupItem draws
 * one 60dp tile with its icon, download state, Pro badge and name, and highlights the tile whose
 * id matches selectedId. The top-level colors and float sizes at the end are shared values, and
 * two of the sizes are computed from the others.
 */
package com.lormeren.video.business.editor.tab.makeup

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.makeup.MakeupItemEffect
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.composable.Badge
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import androidx.compose.material3.Text

@Composable
fun MakeupEditTab(
    studioStateHolder: BaseEditStudioStateHolder,
    subStateHolder: SubscriptionStateHolder,
    onSelectItem: (MakeUpEntity) -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit
) {
    // Every flow collected below, apart from the subscriber flag, comes from this controller.
    val controller = studioStateHolder.makeupEditController

    // collectAsState subscribes while this composable is in composition and recomposes its readers
    // on each emission.
    val makeupsState = controller.makeupData.collectAsState()
    val isSubscriber = subStateHolder.isSubscriber.collectAsState()
    // Reading .value here makes MakeupEditTab itself recompose whenever makeupData emits. The
    // other flows are passed on as State objects, so their values are read further down.
    val makeups = makeupsState.value.entities
    // The items read the subscriber flag for their Pro badge.
    val hasSelected = isSubscriber
    // Neither this State nor the two below are read here. Their .value is taken only where
    // MakeupPageContent reads it.
    val selectedItem = controller.selectedEntityState.collectAsState()
    // The slider shows the selected makeup's intensity, hidden while it is null.
    val selectedItemIndex = controller.progressFlow.collectAsState()
    val intensityRange = controller.alphaRangeState.collectAsState()

    // The list state is remembered here so scroll position survives recomposition. It is the same
    // state MakeupItem expects for its effect.
    val listState = rememberLazyListState()

    AppScaffold(containerColor = Color.Transparent) { contentPadding ->
        MakeupPageContent(
            onPrevious = onPrevious,
            onNext = onNext,
            listState = listState,
            makeups = makeups,
            hasSelection = hasSelected,
            selectedMakeup = selectedItem,
            onMakeupSelected = onSelectItem,
            selectedIndex = selectedItemIndex,
            intensityRange = intensityRange,
            stateHolder = studioStateHolder,
            contentPadding = contentPadding
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MakeupItem(
    isSubscriber: Boolean,
    listState: LazyListState,
    selectedId: String?,
    makeup: MakeUpEntity,
    onIntensityChange: () -> Unit,
    onSelect: (MakeUpEntity) -> Unit
) {
    // The effect gets the item id, the list state and a select callback. Keying remember on
    // onSelect and makeup keeps one lambda instance until either changes, instead of a new one on
    // every recomposition.
    MakeupItemEffect(
        makeup.mId,
        listState,
        remember(onSelect, makeup) { { onSelect(makeup) } }
    )
    // Selection is matched by mId, so a null selectedId highlights no tile.
    val isSelected = selectedId == makeup.mId
    Column(
        modifier = Modifier.width(60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The outer box has the tile's size, so a badge aligned TopEnd lands on the tile's corner
        // rather than outside it.
        Box(
            modifier = Modifier
                .size(60.dp)
        ) {
            // Clipping before the background keeps the fill inside the 10dp rounded corners. The
            // border uses the same shape and is 2dp when selected, 1dp otherwise.
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(
                        width = if (isSelected) 2.dp else 1.dp,
                        color = if (isSelected) colorBorderSelected else colorBorderUnselected,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .background(
                        colorBackground,
                    )
                    .clickable {
                        // A tap on the tile calls only onIntensityChange. onSelect is reached only
                        // through MakeupItemEffect.
                        onIntensityChange()
                    }
                    .align(Alignment.Center),
                contentAlignment = Alignment.Center
            ) {
                // The none entry shows just a centered 16dp ic_none icon, with no Glide image and
                // no download marks.
                if (!makeup.isNone) {
                    GlideImage(
                        model = makeup.icon,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )

                    // Downloading is checked first. A downloaded item that is not downloading
                    // matches neither branch and gets no corner icon.
                    when {
                        makeup.isDownloading -> {
                            // Spinning indicator while the item downloads
                            val circleDraw = remember { mutableStateOf(false) }

                            // The target starts at 0. Once the flag below flips it to 360, the
                            // infinite tween restarts every 1000ms, and linear easing gives a
                            // constant spin speed.
                            val circleAngle by animateIntAsState(
                                targetValue = if (circleDraw.value) 360 else 0,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(
                                        durationMillis = 1000,
                                        easing = LinearEasing
                                    ),
                                    repeatMode = RepeatMode.Restart
                                )
                            )
                            // This is set during composition, so the target changes right after
                            // the first frame. The flag is remembered inside this branch, so
                            // leaving and re-entering the downloading state starts the spin again
                            // from 0.
                            circleDraw.value = true

                            Image(
                                painter = painterResource(id = R.drawable.ic_download_loading),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp)
                                    .align(Alignment.BottomEnd)
                                    .padding(end = 4.dp, bottom = 4.dp)
                                    .rotate(circleAngle.toFloat())
                            )
                        }

                        !makeup.isDownloaded -> {
                            Image(
                                painter = painterResource(id = R.drawable.ic_download),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp)
                                    .align(Alignment.BottomEnd)
                                    .padding(end = 4.dp, bottom = 4.dp)
                            )
                        }
                    }
                } else {
                    Image(
                        painter = painterResource(R.drawable.ic_none),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        alignment = Alignment.Center,
                    )
                }
            }

            // The Pro badge appears only for non-subscribers, and only on items marked isPro.
            if (!isSubscriber) {

                if (makeup.isPro) {
                    Badge(
                        modifier = Modifier.align(Alignment.TopEnd)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        // The name is kept to one line. It is white and bold when selected, muted and normal
        // otherwise.
        Text(
            text = makeup.name,
            color = if (isSelected) Color.White else colorTextMuted,
            fontSize = 11.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 15.sp,
            maxLines = 1
        )
    }
}

val colorDeepPurple = Color(0xFF14161A)
val colorTextMuted = Color(0xFF767980)
val colorBackground = Color(0xFF24282B)
val colorBorderUnselected = Color(0xFF3D3F45)
val colorBorderSelected = Color(0xFFFA4F41)
/**
 * These sizes are plain floats, not dp. smallSpacing, iconSize and itemWidth feed the textSpacing
 * computation below.
 */
val smallSpacing = 4.0f
val iconSize = 35f
val itemWidth = 81f
/**
 * The value works out as 195 - (0 + 50 + 4 + 35) - 81 = 195 - 89 - 81 = 25.
 */
val textSpacing = (195f - (0f + 50f + smallSpacing + iconSize) - itemWidth)
/**
 * The value works out as 268 - (0 + 195 + 32 + 12) = 268 - 239 = 29.
 */
val bottomSpacing = (268f - (0f + 195f + 32f + 12f))
