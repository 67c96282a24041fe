/*
 * Draws the translation-check list screen: a scaffold with a top bar and a scrollable column
 * holding one row per checklist item. The bar's title includes the given version number, and its
 * left icon button calls the back callback. The function holds no state and only forwards events:
 * it passes back taps and the tapped item to the caller's callbacks.
 */
@file:JvmName("LocalizationChecklistContent")

package com.lormeren.video.business.devil.localizationchecklist

import theme.getColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.credits.ui.SocialButtons
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.TopBar
import com.lormeren.video.composable.TopBarContentType
import app.compose.lambdas.LocalizationCheckItem
import resources.StringResources
import app.theme.ThemeColorAccessors

/**
 * The version appears in the title as "v" followed by the number, for example v3 when version is
 * 3. An empty checklist gives a bar over an empty page.
 */
@Composable
fun Content(
    version: Int,
    checklist: List<LocalizationCheckItem>,
    onBackButtonClick: () -> Unit,
    onCheckItemClick: (LocalizationCheckItem) -> Unit
) {
    // The insets that the scaffold passes to the content are applied as padding inside the
    // background, so the rows are not drawn under the top bar.
    AppScaffold(
        topBar = {
            TopBar(
                title = "翻译核对（v$version）",
                left = StringResources.getString(2131887277),
                leftContentType = TopBarContentType.ICON_BUTTON,
                containerColor = getColors().background,
                onLeftClick = onBackButtonClick
            )
        },
        content = { insets ->
            Column(
                Modifier.fillMaxWidth()
                    .background(getColors().background)
                    .padding(insets)
                    .verticalScroll(rememberScrollState())
            ) {
                // Rows appear in list order, and each click passes the item object itself back to
                // the caller.
                checklist.forEach {
                    SocialButtons.ListButton(
                        title = it.title,
                        null,
                        onButtonClick = {
                            onCheckItemClick(it)
                        }
                    )
                }
            }
        }
    )
}
