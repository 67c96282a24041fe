/*
 * Draws the language picker: a black scaffold whose top bar wires its left icon to back and its
 * right text button to save, above a scrollable column with one 52 dp row per picker option. The
 * composable holds no state of its own. The caller passes the pending choice, and tapping a row
 * only reports that option through onPendingChange. The checked row therefore moves only once the
 * caller feeds a new pendingSelection back in.
 */
package com.lormeren.video.business.settings.language

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.settings.SettingsColors
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.TopBar
import com.lormeren.video.composable.TopBarContentType
import subscription.compose.StyledStringResText
import text.AdaptiveText

/**
 * Built from the SettingsColors value's bits as a ULong. It colours the labels of rows that are
 * not checked, while the checked row uses labelColor.
 */
private val selectedLabelColor = Color(SettingsColors.NeutralNormal2.toULong())
private val labelColor = Color.White
/**
 * The same accent colours both the Save text in the top bar and the check mark.
 */
private val checkedTint = Color(0xFFFA4F41)
/**
 * Sizes the check mark glyph only; row labels use 15 sp.
 */
private val labelTextSize = 22.sp

@Composable
fun LanguageSettingsContent(
    pendingSelection: AppLanguage,
    onPendingChange: (AppLanguage) -> Unit,
    onSaveClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    AppScaffold(
        topBar = {
            TopBar(
                titleRes = 2131886530,
                leftRes = 2131887277,
                rightRes = 2131886784,
                containerColor = Color(SettingsColors.Black.toULong()),
                leftContentType = TopBarContentType.ICON_BUTTON,
                rightContentType = TopBarContentType.TEXT_BUTTON,
                onLeftClick = onBackClick,
                onRightClick = onSaveClick,
                titleColor = labelColor,
                titleFontSize = 17f,
                titleFontWeight = FontWeight.SemiBold,
                leftColor = labelColor,
                rightColor = checkedTint,
                height = 44f,
            )
        },
        containerColor = Color(SettingsColors.Black.toULong()),
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(SettingsColors.Black.toULong()), RectangleShape)
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
        ) {
            // Rows follow pickerOptions order, so SYSTEM comes first. Exactly one row is checked,
            // because pendingSelection is always one of these entries.
            AppLanguage.pickerOptions.forEach { option ->
                val label = stringResource(option.labelRes)
                val selected = option == pendingSelection
                // The lambda captures this iteration's option, so each row reports its own
                // language rather than the last one in the loop.
                languageOptionRow(label = label, checked = selected) {
                    onPendingChange(option)
                }
            }
        }
    }
}

@Composable
private fun languageOptionRow(
    label: String,
    checked: Boolean,
    onClick: () -> Unit,
) {
    // clickable comes before the horizontal padding, so taps register across the full-width row,
    // padding included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label whatever width the check mark leaves, which pushes the mark
        // to the right edge.
        AdaptiveText(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (checked) labelColor else selectedLabelColor,
            fontSize = 15.sp,
            fontWeight = if (checked) FontWeight.Bold else FontWeight.Normal,
        )
        // Unchecked rows draw nothing here, so their label spans the whole row.
        if (checked) {
            // Check mark drawn from an icon-font string resource.
            StyledStringResText(
                txtId = 2131887401,
                color = checkedTint,
                textSize = labelTextSize,
            )
        }
    }
}
