/*
 * Renders a scrollable checklist screen with a back-button top bar, whose title includes the
 * version code, and one button per checklist item. Each button passes its own item back to the
 * caller, so navigation and item handling stay with the caller through the two callbacks.
 */
package com.lormeren.video.business.devil.viewchecklist

import theme.getColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.lambdas.ViewCheckItem
import com.lormeren.video.R
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.TopBar
import com.lormeren.video.composable.TopBarContentType
import app.credits.ui.SocialButtons
import app.theme.ThemeColorAccessors

@Composable
fun ChecklistScreen(
    versionCode: Int,
    checklist: List<ViewCheckItem>,
    onBackButtonClick: () -> Unit,
    onCheckItemClick: (ViewCheckItem) -> Unit
) {
    // The same background color is given to the top bar and to the content column so the two areas
    // match. The scaffold's insets are applied as padding before scrolling, so the content does
    // not sit under the bars.
    AppScaffold(
        topBar = {
            TopBar(
                title = "UI 核对（v$versionCode）",
                left = stringResource(R.string.icbew),
                onLeftClick = onBackButtonClick,
                leftContentType = TopBarContentType.ICON_BUTTON,
                containerColor = getColors().background
            )
        }
    ) { insets ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(getColors().background)
                .padding(insets)
                .verticalScroll(rememberScrollState())
        ) {
            // Buttons follow list order, and an empty checklist leaves the column empty.
            checklist.forEach { item ->
                SocialButtons.SocialLoginButton(
                    text = item.title,
                    onClick = { onCheckItemClick(item) }
                )
            }
        }
    }
}
