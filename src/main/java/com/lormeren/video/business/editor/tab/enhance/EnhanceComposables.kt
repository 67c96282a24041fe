/*
 * Draws the enhance tab's bottom panel: a header, a row with one tappable item for every
 * EnhanceOption, and a full-width action button. EnhanceTypeList keeps no state of its own and
 * passes its flags and callbacks down to EnhanceHeader, EnhanceOptionItem and ActionButton. The
 * highlighted option comes only from currentType, so a tap changes the highlight only after the
 * caller handles onSelected and passes the new type back in. The colour values at the end of the
 * file are shared by all four composables.
 */
package com.lormeren.video.business.editor.tab.enhance

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import widget.AppText
import widget.AppText as AppTextRes
import com.lormeren.video.R
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.composable.AppScaffold
import iconfont.IconFontText

@Composable
fun EnhanceTypeList(
    currentType: EnhanceType?,
    isEnhancing: Boolean,
    isCompleted: Boolean,
    isSelectable: Boolean,
    onSelected: (EnhanceType) -> Unit,
    onEdit: () -> Unit,
    onBack: () -> Unit,
    onSave: () -> Unit
) {
    // Unknown types fall back to UltraHD; no type means nothing is selected
    val selectedOption = currentType?.let { type ->
        EnhanceOption.values().find { it.enhanceType == type } ?: EnhanceOption.UltraHD
    }

    // The panel stands on the sheet's card colour, as the other tabs' sheets do (the strip and timeline stay behind it).
    AppScaffold(
        containerColor = colorSurface
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // The header's icon is the back control, so onBack goes to it.
            EnhanceHeader(onBack)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // A tap on the option that is already selected calls onEdit, and a tap on any
                // other option reports its type through onSelected. For example, with UltraHD
                // selected, tapping UltraHD opens editing, while tapping another option only asks
                // the caller to switch. Each item has weight 1f, so the options split the row
                // width equally.
                EnhanceOption.values().forEach { option ->
                    EnhanceOptionItem(
                        modifier = Modifier.weight(1f),
                        option = option,
                        isSelected = selectedOption == option,
                        onClick = {
                            if (selectedOption == option) onEdit() else onSelected(option.enhanceType)
                        }
                    )
                }
            }

            // The three flags reach ActionButton unchanged, and onSave becomes its click handler.
            ActionButton(isEnhancing, isCompleted, isSelectable, onSave)
        }
    }
}

@Composable
fun EnhanceOptionItem(
    modifier: Modifier,
    option: EnhanceOption,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Setting indication to null means taps show no ripple or press highlight. The remembered
    // source stays the same instance across recompositions.
    Column(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // A selected item tints both its icon and its title with colorSelected. An unselected
            // item uses colorAccent for the icon but colorDisabled for the title.
            IconFontText(
                iconRes = option.iconFont,
                color = if (isSelected) colorSelected else colorAccent,
                fontSize = 24.sp
            )
        }

        // maxLines = 1 keeps every title on one line, so all items in the row stay the same
        // height.
        AppText(
            text = stringResource(option.titleRes),
            modifier = Modifier.fillMaxWidth(),
            color = if (!isSelected) colorDisabled else colorSelected,
            fontSize = 11.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
            maxLines = 1
        )
    }
}

@Composable
fun ActionButton(
    isEnhancing: Boolean,
    isCompleted: Boolean,
    isSelectable: Boolean,
    onClick: () -> Unit
) {
    // Only clickable while idle, not finished and with a selectable source
    val enabled = !isEnhancing && !isCompleted && isSelectable
    // The order of modifiers matters here. alpha fades the whole button to 25% when it is
    // disabled. The clip to a 999.dp rounded shape comes before the background, so the rectangular
    // background is cut into a pill; if the clip came after it, the corners would stay square.
    Box(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .height(48.dp)
            .alpha(alpha = if (!enabled) 0.25f else 1f)
            .clip(RoundedCornerShape(999.dp))
            .background(
                color = colorButton,
                shape = RectangleShape
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // isEnhancing is checked first, so a state that is both enhancing and completed shows
        // app_processing. The last label shows whenever neither flag is set, including when the
        // button is disabled because isSelectable is false.
        AppTextRes(
            textRes = if (isEnhancing) {
                R.string.app_processing
            } else if (isCompleted) {
                R.string.app_complete
            } else {
                R.string.app_edit_none
            },
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun EnhanceHeader(onIconClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().height(52.dp)) {
        // The 16.dp start padding plus the 32.dp icon box end 48.dp from the edge. The title below
        // is padded 48.dp on each side for this reason, so centred text never runs under the icon.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onIconClick
                ),
            contentAlignment = Alignment.Center
        ) {
            // The glyph is passed as a string resource id, the same way option.iconFont is passed
            // to IconFontText.
            IconFontText(
                iconRes = R.string.tag_pro,
                color = colorAccent,
                fontSize = 20.sp
            )
        }

        AppTextRes(
            textRes = R.string.action_save,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 48.dp),
            color = colorAccent,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp
        )
    }
}

/**
 * colorSelected and colorButton hold the same value, so a selected item matches the action button.
 */
val colorSelected = Color(0xFFFA4F41)
val colorAccent = Color(0xFFBDC0C6)
val colorDisabled = Color(0xFF767980)
val colorButton = Color(0xFFFA4F41)
val colorSurface = Color(0xFF14161A)
