/*
 * Defines the colors, shapes and composables of the enhance guide screen. enhanceGuideContent
 * holds the selected option, which starts as Pro, and a scale value in remembered state. It hands
 * both, with the selection callback, to the scaffold content, and puts GuideTopBarLambda in the
 * top bar. guideOptionList draws one guideOptionItem for every AiRepairGuideOption value in a
 * fixed-width row. Each item marks its selected state with a border, lighter text and a proIcon
 * above the card. guideActionButton is a separate full-width pill button.
 */
@file:JvmName("EnhanceGuideComposables")

package com.lormeren.video.business.enhance.guide

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormeren.video.R
import com.lormeren.video.composable.AppScaffold
import iconfont.IconFontText
import text.AdaptiveText

/**
 * The JvmName pins the JVM getter name to getOnPrimaryColor; the value is used as the scaffold's
 * container color.
 */
@get:JvmName("getOnPrimaryColor")
internal val onPrimaryColor = Color(0xFF000000)
private val cardBackgroundColor = Color(0xFF14161A)
private val unselectedColor = Color(0xFF767980)
private val selectedColor = Color.White
/**
 * Shared accent for the selected-option border, the Pro badge and the action button background.
 */
internal val proBadgeColor = Color(0xFFFF4D44)
@get:JvmName("getDividerColor")
internal val dividerColor = Color(0xFFBDC0C6)

internal val cardShape = RoundedCornerShape(20.dp)
private val optionShape = RoundedCornerShape(16.dp)

/**
 * The outer box fills the slot given by modifier and holds both the optional icon and the
 * clickable card.
 */
@Composable
fun guideOptionItem(
    option: AiRepairGuideOption,
    isSelected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // The icon is 6dp tall and shifted up 6dp, so it sits just above the card's top edge and
        // the card, drawn after it, does not cover it.
        if (isSelected) {
            proIcon(Modifier.align(Alignment.TopCenter).offset(y = (-6).dp))
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(optionShape)
                .background(cardBackgroundColor)
                .then(if (isSelected) Modifier.border(2.dp, proBadgeColor, optionShape) else Modifier)
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IconFontText(
                    option.resolutionIconRes,
                    color = if (isSelected) selectedColor else unselectedColor,
                    modifier = Modifier.size(24.dp),
                    fontSize = 24.sp
                )
                AdaptiveText(
                    text = option.titleRes,
                    color = if (isSelected) selectedColor else unselectedColor,
                    fontSize = 11.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp,
                    maxLines = 1
                )
            }
            // The Pro badge depends only on the option, not on whether it is selected.
            if (option == AiRepairGuideOption.Pro) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(
                            top = 7.dp,
                            end = 6.dp
                        )
                        .height(16.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(proBadgeColor)
                        .padding(horizontal = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AdaptiveText(
                        text = R.string.pro,
                        fontSize = 8.sp,
                        color = selectedColor,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 10.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

@Composable
fun guideOptionList(
    currentOption: AiRepairGuideOption,
    onOptionSelected: (AiRepairGuideOption) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        // The inner row has a fixed 209dp width and is centered by the outer row. With n options
        // at equal weight and 8dp gaps, each item is (209 − 8·(n−1))/n dp wide.
        Row(
            modifier = Modifier
                .width(209.dp)
                .height(96.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            AiRepairGuideOption.values().forEach { option ->
                val isSelected = option == currentOption
                // Cached with option as the only key, so each item gets the same click lambda
                // instance across recompositions.
                val selectAction: () -> Unit = remember(option) {
                    { onOptionSelected(option) }
                }
                guideOptionItem(
                    option = option,
                    isSelected = isSelected,
                    modifier = Modifier.weight(1f),
                    onClick = selectAction
                )
            }
        }
    }
}

@Composable
fun enhanceGuideContent(
    onBack: () -> Unit,
    onOptionSelected: (AiRepairGuideOption) -> Unit
) {
    // Nothing in this function changes the selection; the state object is passed to the content,
    // which can update it.
    val currentOption = remember { mutableStateOf(AiRepairGuideOption.Pro) }
    val scale = remember { mutableStateOf(0.7084189f) }
    AppScaffold(
        topBar = {
            GuideTopBarLambda(onBack).invoke(currentComposer, 0)
        },
        content = {
            AiRepairGuideContent(onOptionSelected, scale, currentOption)(it)
        },
        containerColor = onPrimaryColor
    )
}

@Composable
fun proIcon(modifier: Modifier) {
    // Remembered so one drawing lambda instance is reused on every draw and recomposition.
    val drawBadge = remember { EnhanceGuideLambda(0) }
    // The canvas is fixed at 18dp by 6dp; the lambda draws into that area through the DrawScope
    // passed as this.
    Canvas(
        modifier = modifier.size(18.dp, 6.dp),
        onDraw = { drawBadge(this) }
    )
}

@Composable
fun guideActionButton(onClick: () -> Unit) {
    // Padding comes before fillMaxWidth, so the button is 48dp narrower than its parent. Clip and
    // background follow the size, so both the fill and the click area are the pill shape.
    Box(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(proBadgeColor)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        AdaptiveText(
            text = R.string.replace_background_btn,
            fontSize = 16.sp,
            color = selectedColor,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
