/*
 * Draws the settings page as a stateless composable that sends every user action out through a
 * callback parameter, leaving navigation and side effects to the caller. SettingsScreenPreview
 * calls SettingsScreen with fixed sample values and no-op lambdas. Under a top bar with a back
 * action, a scrolling column stacks a credits card, labelled buttons, social icons and an optional
 * final row. Apart from scroll position, the only value worked out here is the current language
 * label, read through the context.
 */
@file:JvmName("SettingsScreenKt")
package com.lormeren.video.business.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight

import com.lormeren.video.business.settings.language.AppLanguage
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.TopBarContentType
import com.lormeren.video.composable.TopBarWithResIds
import androidx.compose.ui.platform.LocalDensity
import app.credits.ui.ClickableRow
import app.credits.ui.CreditsCard
import app.credits.ui.DefaultSocialIcons
import app.credits.ui.LabeledButtonStyled
import widget.VerticalSpacer

/** The page background, the same black as the language page's. */
private val SettingsBackgroundColor = Color(SettingsColors.Black.toULong())

@Composable
fun SettingsScreenPreview() {
    // isVip is left out, so the preview shows the non-VIP default along with the extra row and a
    // sample credit count of 8273.
    SettingsScreen(
        showDevil = true,
        credits = 8273L,
        onCreditHistoryClick = {},
        onAddCreditClick = {},
        onRestorePurchaseClick = {},
        onFeedbackClick = {},
        onLanguageClick = {},
        onBackButtonClick = {},
        onRecommendFacebookButtonClick = {},
        onRecommendInsButtonClick = {},
        onRecommendToFriendsClick = {},
        onLikeUsButtonClick = {},
        onAboutButtonClick = {},
        onFontLicenseButtonClick = {},
        onCopyrightButtonClick = {},
        onDevilClick = {},
        onProBannerClick = {},
    )
}

/**
 * Each callback is handed to exactly one child unchanged, so a click runs the caller's lambda
 * directly; credits may be null and is forwarded as is.
 */
@Composable
fun SettingsScreen(
    showDevil: Boolean,
    isVip: Boolean = false,
    credits: Long?,
    onCreditHistoryClick: () -> Unit,
    onAddCreditClick: () -> Unit,
    onRestorePurchaseClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onBackButtonClick: () -> Unit,
    onRecommendFacebookButtonClick: () -> Unit,
    onRecommendInsButtonClick: () -> Unit,
    onRecommendToFriendsClick: () -> Unit,
    onLikeUsButtonClick: () -> Unit,
    onAboutButtonClick: () -> Unit,
    onFontLicenseButtonClick: () -> Unit,
    onCopyrightButtonClick: () -> Unit,
    onDevilClick: () -> Unit,
    onProBannerClick: () -> Unit,
) {
    val context = LocalContext.current
    val configuration = context.resources.configuration
    // Label of the current app language, resolved again whenever the configuration changes
    val languageLabel = remember(configuration) {
        context.getString(AppLanguage.fromAppLocales().labelRes)
    }

    // The title size is divided by the font scale, so at a scale of 1.3 it becomes 17 / 1.3 ≈
    // 13.08, keeping the title from growing with the user's font setting if the value is applied
    // as sp. In the column's modifier, background comes before padding so the black also fills the
    // inset area, and padding comes before verticalScroll so scrolled content stays inside the
    // insets.
    AppScaffold(
        topBar = {
            TopBarWithResIds(
                titleRes = 2131886818,
                leftRes = 2131887277,
                titleColor = Color.White,
                titleFontSize = 17f / LocalDensity.current.fontScale,
                titleFontWeight = FontWeight.Normal,
                onLeftClick = onBackButtonClick,
                leftContentType = TopBarContentType.ICON_BUTTON,
                leftColor = Color.White,
                containerColor = SettingsBackgroundColor,
            )
        }
    ) { insets ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsBackgroundColor)
                .padding(insets)
                .verticalScroll(rememberScrollState())
        ) {
            // Arguments are positional, so they must stay in the order of CreditsCard's parameters
            // or callbacks will be swapped.
            CreditsCard(isVip, credits, onProBannerClick, onCreditHistoryClick, onAddCreditClick)
            VerticalSpacer(16)
            LabeledButtonStyled(titleRes = 2131886764, onClick = onRestorePurchaseClick)
            LabeledButtonStyled(titleRes = 2131886457, onClick = onFeedbackClick)
            // Shows languageLabel, the label of AppLanguage.fromAppLocales() looked up through the
            // context.
            LabeledButtonStyled(titleRes = 2131886530, subtitle = languageLabel, onClick = onLanguageClick)
            // The two callbacks are positional too: the Facebook one first, then the Ins one.
            DefaultSocialIcons(onRecommendFacebookButtonClick, onRecommendInsButtonClick)
            LabeledButtonStyled(titleRes = 2131886736, onClick = onRecommendToFriendsClick)
            LabeledButtonStyled(titleRes = 2131886538, onClick = onLikeUsButtonClick)
            LabeledButtonStyled(titleRes = 2131886216, onClick = onAboutButtonClick)
            // When showDevil is false, the row is not composed at all, so it is neither shown nor
            // clickable.
            if (showDevil) {
                ClickableRow(title = "\u5c0f\u6076\u9b54", onClick = onDevilClick)
            }
        }
    }
}
