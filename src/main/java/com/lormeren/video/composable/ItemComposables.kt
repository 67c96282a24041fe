/*
 * Draws the small tiles used in function menus and share sheets. FunctionItem is the entry point
 * for a tool tile. In compact mode it hands off to FunctionItemContent. Otherwise it lays out a
 * fixed 64 by 64 dp tile with a 41 dp icon area above the label. Both tool layouts pick one tint
 * from normalColor and highlightColor, checking disabled before highlighted, and apply it to icon
 * and label alike. SharePlatformItem is separate: it shows a platform's drawable and title and
 * passes the tapped platform back through its callback.
 */
package com.lormeren.video.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import iconfont.IconFontText
import text.AdaptiveText
import theme.IconFontFamily
import theme.themeColors
import com.lormeren.video.business.save.SharePlatform

/**
 * Packed ARGB values passed to Color(Long); the disabled state reuses normalColor at 30 percent
 * alpha rather than a third color.
 */
val normalColor = Color(4285954432L)
val highlightColor = Color(4294594625L)

@Composable
fun FunctionItem(
    @StringRes titleResId: Int,
    @StringRes textResId: Int,
    hasBadge: Boolean = false,
    isHighlighted: Boolean = false,
    isDisabled: Boolean = false,
    showIndicator: Boolean = false,
    isCompact: Boolean = false,
    showIndicatorOnly: Boolean = true,
    onClick: () -> Unit
) {
    // Compact mode returns early through FunctionItemContent and forwards showIndicatorOnly, not
    // showIndicator, as its indicator flag. With the defaults, a compact tile therefore reserves
    // the dot slot even when showIndicator is false.
    if (isCompact) {
        FunctionItemContent(
            titleResId = titleResId, textResId = textResId,
            hasBadge = hasBadge,
            isHighlighted = isHighlighted,
            isDisabled = isDisabled,
            showIndicator = showIndicatorOnly,
            onClick = onClick
        )
        return
    }
    // Fixed 64 dp square: the 41 dp ConstraintLayout takes the top, and the label box below fills
    // what is left, 64 − 41 = 23 dp.
    Column(
        modifier = Modifier
            .size(64.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(41.dp)
        ) {
            val (icon, badge, indicator) = createRefs()
            // Disabled is checked first, so a tile that is both disabled and highlighted still
            // gets the dimmed normal tint, never the highlight color.
            val iconColor = when {
                isDisabled -> normalColor.copy(alpha = 0.3f)
                isHighlighted -> highlightColor
                else -> normalColor
            }
            IconFontText(
                titleResId,
                Modifier.constrainAs(icon) { centerTo(parent) },
                color = iconColor,
                fontSize = 24.sp,
                fontFamily = IconFontFamily
            )
            if (hasBadge) {
                // The badge glyph comes from a fixed string resource id. Its top is aligned with
                // the icon's top and its start with the icon's end, so it sits at the icon's upper
                // right.
                IconFontText(
                    2131887359,
                    Modifier.constrainAs(badge) {
                        top.linkTo(icon.top)
                        start.linkTo(icon.end)
                    },
                    color = highlightColor,
                    fontSize = 8.sp
                )
            }
            // The dot appears only when both flags are set, so a highlighted tile without
            // showIndicator shows no dot. No space is reserved either way, because the dot is
            // placed inside the 41 dp constraint area.
            if (showIndicator && isHighlighted) {
                // A corner radius of 999 dp is clamped to half of the 4 dp size, so the clipped
                // shape is a circle.
                Box(
                    modifier = Modifier
                        .constrainAs(indicator) {
                            bottom.linkTo(parent.bottom)
                            centerHorizontallyTo(parent)
                        }
                        .size(4.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(highlightColor)
                )
            }
        }
        // BoxWithConstraints exposes the remaining width as maxWidth, which pins the label to the
        // tile's full width for centred two-line wrapping.
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            val labelColor = when {
                isDisabled -> normalColor.copy(alpha = 0.3f)
                isHighlighted -> highlightColor
                else -> normalColor
            }
            AdaptiveText(
                text = textResId,
                modifier = Modifier.width(maxWidth),
                color = labelColor,
                fontSize = 11.sp,
                fontWeight = if (isHighlighted) FontWeight.Medium else FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
                softWrap = true,
                maxLines = 2
            )
        }
    }
}

@Composable
fun FunctionItemContent(
    titleResId: Int,
    textResId: Int,
    hasBadge: Boolean,
    isHighlighted: Boolean,
    isDisabled: Boolean,
    showIndicator: Boolean,
    onClick: () -> Unit
) {
    // Same precedence as the full tile: disabled dims the normal color, and highlighted applies
    // only when not disabled.
    var textColor = normalColor
    if (isDisabled) textColor = textColor.copy(alpha = 0.3f)
    else if (isHighlighted) textColor = highlightColor

    // Unlike the full tile, the height is not fixed. It wraps the icon row, label and optional
    // dot, with 8 dp between each.
    Column(
        modifier = Modifier
            .width(64.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(24.dp),
            contentAlignment = Alignment.Center
        ) {
            IconFontText(
                titleResId,
                color = textColor,
                fontSize = 24.sp,
                fontFamily = IconFontFamily
            )

            if (hasBadge) {
                // Here the badge is aligned to the top end of the full-width icon row and nudged 4
                // dp right and 2 dp up. It therefore sits at the row's corner rather than next to
                // the glyph.
                IconFontText(
                    2131887359,
                    Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 4.dp, y = (-2).dp),
                    color = highlightColor,
                    fontSize = 8.sp
                )
            }
        }

        AdaptiveText(
            text = textResId,
            modifier = Modifier.fillMaxWidth(),
            maxLines = 2,
            softWrap = true,
            color = textColor,
            fontWeight = if (isHighlighted) FontWeight.Medium else FontWeight.Normal,
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = true)),
            letterSpacing = 0.5.sp,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp
        )

        // The 4 dp outer box is kept whenever showIndicator is true, so toggling isHighlighted
        // only shows or hides the dot without changing the item's height.
        if (showIndicator) {
            Box(Modifier.size(4.dp), contentAlignment = Alignment.Center) {
                if (isHighlighted) {
                    Box(
                        modifier = Modifier
                            .size(4.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(highlightColor)
                    )
                }
            }
        }
    }
}

@Composable
fun SharePlatformItem(
    sharePlatform: SharePlatform,
    onClick: (SharePlatform) -> Unit
) {
    // Height is bounded to 80–85 dp. The 48 dp image plus the 8 dp spacer use 56 dp, leaving 24–29
    // dp for the label through fillMaxSize.
    Column(
        modifier = Modifier
            .width(64.dp)
            .heightIn(80.dp, 85.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick(sharePlatform) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description marks the image as decorative for accessibility services; the
        // title text below carries the meaning.
        Image(
            painter = painterResource(sharePlatform.drawableId),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The text color comes from the theme rather than normalColor, so share items have no
        // dimmed or highlighted states.
        AdaptiveText(
            text = sharePlatform.title,
            modifier = Modifier.fillMaxSize(),
            color = themeColors().textPrimary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 12.sp,
            softWrap = true,
            maxLines = 2
        )
    }
}
