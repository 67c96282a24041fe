/*
 * Builds the enhance guide sheet in Compose. EnhanceGuideSheet resolves the GuideOption for the
 * given EnhanceType, keeps a remembered float state, and hands both with the callbacks to
 * GuideOptionPanel inside an AppScaffold with a black background. GuideOptionList lays out every
 * GuideOption as an equal-width GuideOptionItem and reports taps through onSelect. The selected
 * item gets a highlight border, white bold text and an ArrowIcon above it. GuideImage plays a
 * video from a URL string, and GuideActionButton is the full-width enhance button; all of them
 * share the size constants and colors declared at the top.
 */
@file:JvmName("EnhanceGuideComposablesKt")

package com.lormeren.video.business.enhance.guide

import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.business.cutout.image.CutoutImageBooleanSwitchListener
import com.lormeren.video.business.home.UriVideoPlayer
import com.lormeren.video.composable.AppScaffold
import iconfont.IconFontText

/**
 * Plain numbers shared by the composables below and turned into dp or sp at each call site; next10
 * is used as a corner radius larger than any of the shapes it rounds, so those shapes get fully
 * round ends.
 */
private const val eight = 8
/**
 * Starting value of the float state that EnhanceGuideSheet remembers and passes to
 * GuideOptionPanel.
 */
private const val pointsFour = 0.5625f
private const val sixteen = 16
private const val eighteen = 18
private const val twenty = 20
private const val twenty4 = 24
private const val twenty6 = 26
private const val twenty8 = 28
private const val forty8 = 48
private const val next10 = 999

@get:JvmName("getColorBlack")
val colorBlack = Color(0xFF000000)
val colorSurface = Color(0xFF14161A)
val colorGray = Color(0xFF767980)
val colorWhite = Color(0xFFFFFFFF)
/**
 * colorHighlight and colorSelected hold the same value: the first marks the selected option, its
 * arrow and the AI4K badge, and the second fills the action button.
 */
val colorHighlight = Color(0xFFFA4F41)
val colorSelected = Color(0xFFFA4F41)

@Composable
fun EnhanceGuideSheet(
    type: EnhanceType,
    onEnhanceSelect: (EnhanceType) -> Unit,
    onBack: () -> Unit,
    onPreview: (EnhanceType) -> Unit
) {
    // Falls back to UltraHD when no GuideOption maps to the given type, so the sheet always has an
    // option to show.
    var option = GuideOption.entries.firstOrNull { it.enhanceType == type }
        ?: GuideOption.UltraHD

    // Read from the resolved option, so an unmatched type yields the path of UltraHD's enhanceType
    // rather than one tied to type.
    val path = option.enhanceType.path
    // Remembered so the value outlives recomposition; it starts at pointsFour and is passed as
    // state to GuideOptionPanel.
    val scale = remember { mutableFloatStateOf(pointsFour) }
    // The top bar is built from onBack and invoked with the current composer, and the content
    // lambda forwards the scaffold's parameter as the first argument of GuideOptionPanel.
    AppScaffold(
        topBar = { GuideTopBarComposable(onBack).invoke(currentComposer, 0) },
        content = { GuideOptionPanel(it, option, onEnhanceSelect, onPreview, path, scale) },
        containerColor = colorBlack
    )
}

@Composable
fun GuideOptionItem(
    option: GuideOption,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(sixteen.dp)
    // Stacks three layers in draw order: the optional arrow, the card filling the box, then the
    // AI4K badge, so the badge sits on top of the card.
    Box(modifier = modifier) {
        if (selected) {
            // The -6dp offset equals the arrow's own 6dp height, so its base meets the card's top
            // edge and the tip points up out of the card.
            ArrowIcon(
                Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = (-6).dp)
            )
        }
        // Clipping before background and border keeps both inside the rounded shape; indication
        // null drops the press ripple, and padding after clickable keeps the whole card tappable.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .background(colorSurface)
                .then(if (selected) Modifier.border(2.dp, colorHighlight, shape) else Modifier)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
                .padding(eight.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A fixed 26dp box keeps the 24sp glyph in the same spot for every option and both
                // selection states.
                Box(
                    modifier = Modifier.size(twenty6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    IconFontText(
                        iconRes = option.iconFont,
                        color = if (selected) colorWhite else colorGray,
                        fontSize = twenty4.sp
                    )
                }

                // Full width with centered alignment places the title in the middle of the card,
                // and maxLines 1 cuts any longer title to one line.
                Text(
                    text = stringResource(option.titleRes),
                    modifier = Modifier.fillMaxWidth(),
                    color = if (selected) colorWhite else colorGray,
                    fontSize = 11.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp,
                    maxLines = 1
                )
            }
        }

        // Badge in the top end corner of the AI 4K option
        if (option == GuideOption.AI4K) {
            // Drawn after the card so it lies over it; 28 by 16 dp with the next10 radius makes a
            // round-ended label inset 8dp from the top end corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = eight.dp, end = eight.dp)
                    .size(twenty8.dp, sixteen.dp)
                    .clip(RoundedCornerShape(next10.dp))
                    .background(colorHighlight),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.common_new),
                    color = colorWhite,
                    fontSize = eight.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 11.sp,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
fun GuideOptionList(
    option: GuideOption,
    onSelect: (GuideOption) -> Unit
) {
    // Fixed 96dp row with 24dp side padding; each item has weight 1f, so all entries split the
    // remaining width equally between the 8dp gaps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp)
            .padding(horizontal = twenty4.dp),
        horizontalArrangement = Arrangement.spacedBy(eight.dp)
    ) {
        // remember keyed on onSelect and item keeps the same click lambda across recompositions
        // until either key changes.
        GuideOption.entries.forEach { item ->
            GuideOptionItem(
                option = item,
                selected = item == option,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                onClick = remember(onSelect, item) { { onSelect(item) } }
            )
        }
    }
}

/**
 * Plays the video at url through UriVideoPlayer inside a 20dp rounded clip and forwards each float
 * from onPlayerSizeChange to onPlayerEvent.
 */
@Composable
fun GuideImage(
    modifier: Modifier,
    url: String,
    onPlayerEvent: (Float) -> Unit
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(twenty.dp))
    ) {
        // Uri.parse runs on every recomposition, while the listener is remembered so one instance
        // is kept for the life of this composable.
        UriVideoPlayer(
            Modifier
                .fillMaxSize(),
            Uri.parse(url),
            remember { CutoutImageBooleanSwitchListener(1) },
            onPlayerSizeChange = onPlayerEvent
        )
    }
}

@Composable
fun ArrowIcon(modifier: Modifier) {
    // Fills an 18 by 6 dp canvas with a triangle whose base runs along the bottom edge and whose
    // tip is at the top center, i.e. points (0, 6dp), (9dp, 0) and (18dp, 6dp).
    Canvas(modifier = modifier.size(eighteen.dp, 6.dp)) {
        val arrow = Path().apply {
            moveTo(0f, size.height)
            lineTo(size.width / 2, 0f)
            lineTo(size.width, size.height)
            close()
        }
        drawPath(arrow, colorHighlight)
    }
}

@Composable
fun GuideActionButton(
    onClick: () -> Unit
) {
    // Padding comes before fillMaxWidth, so the button spans the full width minus 24dp on each
    // side; it is 48dp tall with round ends and no press ripple.
    Box(
        modifier = Modifier
            .padding(horizontal = twenty4.dp)
            .fillMaxWidth()
            .height(forty8.dp)
            .clip(RoundedCornerShape(next10.dp))
            .background(colorSelected)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.common_btn_enhance_video),
            color = colorWhite,
            fontSize = sixteen.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
