@file:JvmName("TopBarKt")

package com.lormeren.video.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.takeOrElse
import com.lormeren.video.R
import theme.iconFontFamily
import theme.themeColors

/**
 * A page's top bar: a left item, a title and a right item over [containerColor] (the theme
 * background when unspecified). Each item is an icon-font glyph or a text button, after its
 * content type, and is left out when its resource is null. The title and the two items take the
 * text size and colour the page hands them ([titleTextSize], [leftTextSize], [leftColor] ...); a
 * right item with [rightBackgroundColor] sits on it, clipped to [rightShape]. A disabled right item
 * ignores clicks. Unspecified sizes (or a [titleFontSize] and [height] of zero) keep the defaults
 * of 17sp for the title and 44dp.
 */
@JvmName("TopBarWithResIds")
@Composable
fun TopBarWithResIds(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int? = null,
    @StringRes leftRes: Int? = null,
    @StringRes rightRes: Int? = null,
    titleColor: Color = Color.Unspecified,
    titleTextSize: TextUnit = TextUnit.Unspecified,
    titleFontWeight: FontWeight? = null,
    onLeftClick: (() -> Unit)? = null,
    onRightClick: (() -> Unit)? = null,
    leftContentType: TopBarContentType = TopBarContentType.ICON_BUTTON,
    rightContentType: TopBarContentType = TopBarContentType.TEXT_BUTTON,
    leftTextSize: TextUnit = TextUnit.Unspecified,
    rightTextSize: TextUnit = TextUnit.Unspecified,
    leftColor: Color = Color.Unspecified,
    rightColor: Color = Color.Unspecified,
    containerColor: Color = Color.Unspecified,
    titleFontSize: Float = 0f,
    statusBarPadding: Boolean = false,
    showDivider: Boolean = false,
    titleAlignStart: Boolean = false,
    showTitle: Boolean = true,
    onTitleClick: (() -> Unit)? = null,
    rightEnabled: Boolean = true,
    rightBackgroundColor: Color = Color.Unspecified,
    rightShape: Shape? = null,
    elevated: Boolean = false,
    dividerColor: Color = Color.Unspecified,
    height: Float = 0f,
) {
    TopBarLayout(
        modifier, titleRes?.let { stringResource(it) }, leftRes?.let { stringResource(it) },
        rightRes?.let { stringResource(it) }, titleColor, leftColor, titleFontWeight, onLeftClick, onTitleClick,
        leftContentType, rightContentType, rightColor, Color.Unspecified, Color.Unspecified,
        rightBackgroundColor, containerColor, titleFontSize, statusBarPadding, showDivider, titleAlignStart,
        showTitle, false, onRightClick, rightEnabled, dividerColor, null, elevated, Color.Unspecified, height,
        titleTextSize, leftTextSize, rightTextSize, rightShape,
    )
}

/** [TopBarWithResIds] under its short name. */
@JvmName("TopBar")
@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int? = null,
    @StringRes leftRes: Int? = null,
    @StringRes rightRes: Int? = null,
    titleColor: Color = Color.Unspecified,
    titleTextSize: TextUnit = TextUnit.Unspecified,
    titleFontWeight: FontWeight? = null,
    onLeftClick: (() -> Unit)? = null,
    onRightClick: (() -> Unit)? = null,
    leftContentType: TopBarContentType = TopBarContentType.ICON_BUTTON,
    rightContentType: TopBarContentType = TopBarContentType.TEXT_BUTTON,
    leftTextSize: TextUnit = TextUnit.Unspecified,
    rightTextSize: TextUnit = TextUnit.Unspecified,
    leftColor: Color = Color.Unspecified,
    rightColor: Color = Color.Unspecified,
    containerColor: Color = Color.Unspecified,
    titleFontSize: Float = 0f,
    statusBarPadding: Boolean = false,
    showDivider: Boolean = false,
    titleAlignStart: Boolean = false,
    showTitle: Boolean = true,
    onTitleClick: (() -> Unit)? = null,
    rightEnabled: Boolean = true,
    rightBackgroundColor: Color = Color.Unspecified,
    rightShape: Shape? = null,
    elevated: Boolean = false,
    dividerColor: Color = Color.Unspecified,
    height: Float = 0f,
) {
    TopBarWithResIds(
        modifier, titleRes, leftRes, rightRes, titleColor, titleTextSize, titleFontWeight, onLeftClick, onRightClick,
        leftContentType, rightContentType, leftTextSize, rightTextSize, leftColor,
        rightColor, containerColor, titleFontSize, statusBarPadding, showDivider, titleAlignStart,
        showTitle, onTitleClick, rightEnabled, rightBackgroundColor, rightShape, elevated, dividerColor, height,
    )
}

/** The top bar with its texts given as strings; [singleLineTitle] ellipsizes a long title. */
@JvmName("TopBarWithStrings")
@Composable
fun TopBarWithStrings(
    modifier: Modifier = Modifier,
    title: String? = null,
    left: String? = null,
    right: String? = null,
    titleColor: Color = Color.Unspecified,
    leftColor: Color = Color.Unspecified,
    titleFontWeight: FontWeight? = null,
    onLeftClick: (() -> Unit)? = null,
    onTitleClick: (() -> Unit)? = null,
    leftContentType: TopBarContentType = TopBarContentType.ICON_BUTTON,
    rightContentType: TopBarContentType = TopBarContentType.TEXT_BUTTON,
    rightColor: Color = Color.Unspecified,
    rightDisabledColor: Color = Color.Unspecified,
    leftBackgroundColor: Color = Color.Unspecified,
    rightBackgroundColor: Color = Color.Unspecified,
    containerColor: Color = Color.Unspecified,
    titleFontSize: Float = 0f,
    statusBarPadding: Boolean = false,
    showDivider: Boolean = false,
    titleAlignStart: Boolean = false,
    showTitle: Boolean = true,
    singleLineTitle: Boolean = false,
    onRightClick: (() -> Unit)? = null,
    rightEnabled: Boolean = true,
    dividerColor: Color = Color.Unspecified,
    shape: Shape? = null,
    elevated: Boolean = false,
    shadowColor: Color = Color.Unspecified,
    height: Float = 0f,
) {
    TopBarLayout(
        modifier, title, left, right, titleColor, leftColor, titleFontWeight, onLeftClick, onTitleClick,
        leftContentType, rightContentType, rightColor, rightDisabledColor, leftBackgroundColor,
        rightBackgroundColor, containerColor, titleFontSize, statusBarPadding, showDivider, titleAlignStart,
        showTitle, singleLineTitle, onRightClick, rightEnabled, dividerColor, shape, elevated, shadowColor, height,
    )
}

/** [TopBarWithStrings] under the short name. */
@JvmName("TopBar")
@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    left: String? = null,
    right: String? = null,
    titleColor: Color = Color.Unspecified,
    leftColor: Color = Color.Unspecified,
    titleFontWeight: FontWeight? = null,
    onLeftClick: (() -> Unit)? = null,
    onTitleClick: (() -> Unit)? = null,
    leftContentType: TopBarContentType = TopBarContentType.ICON_BUTTON,
    rightContentType: TopBarContentType = TopBarContentType.TEXT_BUTTON,
    rightColor: Color = Color.Unspecified,
    rightDisabledColor: Color = Color.Unspecified,
    leftBackgroundColor: Color = Color.Unspecified,
    rightBackgroundColor: Color = Color.Unspecified,
    containerColor: Color = Color.Unspecified,
    titleFontSize: Float = 0f,
    statusBarPadding: Boolean = false,
    showDivider: Boolean = false,
    titleAlignStart: Boolean = false,
    showTitle: Boolean = true,
    singleLineTitle: Boolean = false,
    onRightClick: (() -> Unit)? = null,
    rightEnabled: Boolean = true,
    dividerColor: Color = Color.Unspecified,
    shape: Shape? = null,
    elevated: Boolean = false,
    shadowColor: Color = Color.Unspecified,
    height: Float = 0f,
) {
    TopBarWithStrings(
        modifier, title, left, right, titleColor, leftColor, titleFontWeight, onLeftClick, onTitleClick,
        leftContentType, rightContentType, rightColor, rightDisabledColor, leftBackgroundColor,
        rightBackgroundColor, containerColor, titleFontSize, statusBarPadding, showDivider, titleAlignStart,
        showTitle, singleLineTitle, onRightClick, rightEnabled, dividerColor, shape, elevated, shadowColor, height,
    )
}

@Composable
private fun TopBarLayout(
    modifier: Modifier,
    title: String?,
    left: String?,
    right: String?,
    titleColor: Color,
    leftColor: Color,
    titleFontWeight: FontWeight?,
    onLeftClick: (() -> Unit)?,
    onTitleClick: (() -> Unit)?,
    leftContentType: TopBarContentType,
    rightContentType: TopBarContentType,
    rightColor: Color,
    rightDisabledColor: Color,
    leftBackgroundColor: Color,
    rightBackgroundColor: Color,
    containerColor: Color,
    titleFontSize: Float,
    statusBarPadding: Boolean,
    showDivider: Boolean,
    titleAlignStart: Boolean,
    showTitle: Boolean,
    singleLineTitle: Boolean,
    onRightClick: (() -> Unit)?,
    rightEnabled: Boolean,
    dividerColor: Color,
    shape: Shape?,
    elevated: Boolean,
    shadowColor: Color,
    height: Float,
    titleTextSize: TextUnit = TextUnit.Unspecified,
    leftTextSize: TextUnit = TextUnit.Unspecified,
    rightTextSize: TextUnit = TextUnit.Unspecified,
    rightShape: Shape? = null,
) {
    // On a bar colour the page gives, the texts and glyphs take the one of black and white that reads on it.
    val content = if (containerColor.alpha > 0.5f) (if (containerColor.luminance() < 0.5f) Color.White else Color.Black) else themeColors.content
    val barShape = shape ?: RectangleShape
    var barModifier = modifier.fillMaxWidth()
    if (elevated) {
        val shadow = shadowColor.takeOrElse { Color.Black }
        barModifier = barModifier.shadow(4.dp, barShape, ambientColor = shadow, spotColor = shadow)
    }
    barModifier = barModifier.background(containerColor.takeOrElse { themeColors.background }, barShape)
    if (statusBarPadding) barModifier = barModifier.statusBarsPadding()
    Box(barModifier.height(if (height > 0f) height.dp else 44.dp)) {
        if (left != null) {
            Box(Modifier.align(Alignment.CenterStart).padding(start = 16.dp)) {
                TopBarItemContent(
                    left, leftColor.takeOrElse { content }, leftColor.takeOrElse { content }, leftContentType,
                    onLeftClick ?: {}, enabled = true, selected = false,
                    highlighted = leftBackgroundColor != Color.Unspecified, highlightColor = leftBackgroundColor,
                    shape = null, fontSize = leftTextSize,
                )
            }
        }
        if (showTitle && title != null) {
            val clickable = if (onTitleClick != null) {
                Modifier.clickable(remember { MutableInteractionSource() }, null, onClick = onTitleClick)
            } else {
                Modifier
            }
            Text(
                text = title,
                modifier = Modifier
                    .align(if (titleAlignStart) Alignment.CenterStart else Alignment.Center)
                    .padding(horizontal = if (titleAlignStart) 56.dp else 72.dp)
                    .then(clickable),
                color = titleColor.takeOrElse { content },
                fontSize = titleTextSize.takeOrElse { if (titleFontSize > 0f) titleFontSize.sp else 17.sp },
                fontWeight = titleFontWeight ?: FontWeight.SemiBold,
                textAlign = if (titleAlignStart) TextAlign.Start else TextAlign.Center,
                maxLines = if (singleLineTitle) 1 else 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (right != null) {
            Box(Modifier.align(Alignment.CenterEnd).padding(end = 16.dp)) {
                TopBarItemContent(
                    right, rightColor.takeOrElse { content },
                    rightDisabledColor.takeOrElse { content.copy(alpha = 0.3f) }, rightContentType,
                    onRightClick ?: {}, enabled = rightEnabled, selected = false,
                    highlighted = rightBackgroundColor != Color.Unspecified, highlightColor = rightBackgroundColor,
                    shape = rightShape, fontSize = rightTextSize,
                )
            }
        }
        if (showDivider) {
            HorizontalDivider(
                Modifier.align(Alignment.BottomCenter),
                thickness = 0.5.dp,
                color = dividerColor.takeOrElse { themeColors.divider },
            )
        }
    }
}

/**
 * One top bar item: [title] is a glyph of the icon font for ICON_BUTTON and plain text for
 * TEXT_BUTTON, drawn in [firstColor], or [secondColor] while disabled. A highlighted item sits on
 * [highlightColor] clipped to [shape] (a pill when null). A selected item is drawn in bold.
 */
@JvmName("TopBarItem")
@Composable
fun TopBarItem(
    title: String,
    firstColor: Color,
    secondColor: Color,
    contentType: TopBarContentType,
    onClick: () -> Unit,
    enabled: Boolean,
    selected: Boolean,
    highlighted: Boolean = false,
    highlightColor: Color = Color.Unspecified,
    shape: Shape? = null,
) = TopBarItemContent(title, firstColor, secondColor, contentType, onClick, enabled, selected, highlighted, highlightColor, shape, TextUnit.Unspecified)

/** [TopBarItem] with the text size the bar hands it; unspecified keeps 24sp for a glyph, 16sp for text. */
@Composable
private fun TopBarItemContent(
    title: String,
    firstColor: Color,
    secondColor: Color,
    contentType: TopBarContentType,
    onClick: () -> Unit,
    enabled: Boolean,
    selected: Boolean,
    highlighted: Boolean,
    highlightColor: Color,
    shape: Shape?,
    fontSize: TextUnit,
) {
    var itemModifier: Modifier = Modifier
    if (highlighted && highlightColor != Color.Unspecified) {
        itemModifier = itemModifier
            .clip(shape ?: androidx.compose.foundation.shape.CircleShape)
            .background(highlightColor)
            .padding(horizontal = 8.dp, vertical = 4.dp)
    }
    itemModifier = itemModifier.clickable(remember { MutableInteractionSource() }, null, enabled = enabled, onClick = onClick)
    val color = if (enabled) firstColor else secondColor
    if (contentType == TopBarContentType.ICON_BUTTON) {
        Text(
            text = title,
            modifier = itemModifier.size(24.dp),
            color = color,
            fontSize = fontSize.takeOrElse { 24.sp },
            fontFamily = iconFontFamily,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    } else {
        Text(
            text = title,
            modifier = itemModifier,
            color = color,
            fontSize = fontSize.takeOrElse { 16.sp },
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/**
 * A top bar with a back button and a title, the simple form the settings-like pages use.
 * Without [showBack] the back button is left out.
 */
@JvmName("TopBarTitle")
@Composable
fun TopBarTitle(
    title: String?,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    contentType: TopBarContentType = TopBarContentType.ICON_BUTTON,
    onBack: () -> Unit = {},
    showBack: Boolean = true,
    showTitle: Boolean = true,
    centerTitle: Boolean = true,
    dividerColor: Color = Color.Unspecified,
    shape: Shape? = null,
) {
    TopBarLayout(
        Modifier, title, if (showBack) stringResource(R.string.icon_back) else null, null, contentColor, contentColor,
        null, onBack, null, contentType, TopBarContentType.TEXT_BUTTON, contentColor, contentColor,
        Color.Unspecified, Color.Unspecified, containerColor, 0f, false, dividerColor != Color.Unspecified,
        !centerTitle, showTitle, true, null, true, dividerColor, shape, false, Color.Unspecified, 0f,
    )
}

/**
 * A row item of [height]: [startContent], the [title] and [endContent], clickable while
 * [enabled]. The title is drawn in [firstColor], or [secondColor] while disabled; a highlighted
 * row shows a dot of [highlightSize] in [highlightColor] after the title.
 */
@JvmName("TopBarItemRow")
@Composable
fun TopBarItemRow(
    modifier: Modifier,
    title: String,
    startContent: @Composable () -> Unit,
    endContent: @Composable () -> Unit,
    firstColor: Color,
    secondColor: Color,
    fontWeight: FontWeight?,
    textSize: TextUnit,
    height: Dp,
    enabled: Boolean,
    onClick: () -> Unit,
    highlighted: Boolean,
    highlightColor: Color,
    highlightSize: Dp,
) {
    Row(
        modifier = modifier
            .height(height)
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(remember { MutableInteractionSource() }, null, enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        startContent()
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 8.dp),
            color = if (enabled) firstColor else secondColor,
            fontSize = textSize,
            fontWeight = fontWeight,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (highlighted) {
            Box(
                Modifier
                    .size(highlightSize)
                    .clip(androidx.compose.foundation.shape.CircleShape)
                    .background(highlightColor),
            )
        }
        endContent()
    }
}
