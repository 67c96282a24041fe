/*
 * Builds a scrolling debug panel with a copyable GID row, a forced-subscription switch, a radio
 * list of every DevilRegion and a column of buttons that each call one trigger lambda. It keeps no
 * state of its own. forcedSubscribed and selectedRegion are read from the caller, and changes go
 * back only through onForcedSubscribedChange and onRegionSelected. The caller must store the new
 * value and recompose before the switch or the selected row visibly changes.
 */
package com.lormeren.video.business.devil

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lormeren.video.utils.DevilRegion
import widgets.backgroundAlphaBox
import app.credits.ui.SettingsItemButton as SocialLoginButton
import text.AdaptiveText
import theme.getColors
import ui.DpUnits

@Composable
fun DevilRegionPanel(
    insets: PaddingValues,
    triggerTranslationSmokeCheck: () -> Unit,
    triggerUiSmokeCheck: () -> Unit,
    triggerAssetEnvironmentLabCheck: () -> Unit,
    triggerTestEnvCheck: () -> Unit,
    triggerLocalFeatureDemo: () -> Unit,
    triggerLanguageSwitch: () -> Unit,
    gid: String,
    forcedSubscribed: Boolean,
    onForcedSubscribedChange: (Boolean) -> Unit,
    selectedRegion: DevilRegion,
    onRegionSelected: (DevilRegion) -> Unit,
    countryCode: MutableState<String>,
    onCountryCodeChange: (String) -> Unit,
) {
    // Modifier order matters here. Background comes before padding(insets) so the inset area is
    // filled too, and padding comes before verticalScroll so the scrolling content stays inside
    // the insets.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getColors().background, RectangleShape)
            .padding(insets)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .padding(start = 18.dp, end = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AdaptiveText(
                text = "GID:",
                fontSize = DpUnits.sp(17),
                fontWeight = FontWeight.Medium,
            )
            backgroundAlphaBox(10.dp, showBackground = false)
            // SelectionContainer makes the GID text selectable so it can be copied from the
            // screen.
            SelectionContainer {
                AdaptiveText(text = gid)
            }
        }

        // This call passes a trailing content lambda holding the subscription switch, while the
        // buttons at the bottom pass onClick instead.
        SocialLoginButton("强制订阅状态") {
            SubscriptionStateContent(forcedSubscribed, onForcedSubscribedChange)
        }

        // selectableGroup marks the region rows below as one set of mutually exclusive options for
        // accessibility services.
        Column(
            modifier = Modifier
                .selectableGroup()
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AdaptiveText(
                text = "测试地区",
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                fontSize = DpUnits.sp(17),
                fontWeight = FontWeight.SemiBold,
            )

            // Rows appear in the enum's declaration order. Selection is decided by equality, so
            // only the row equal to selectedRegion shows as checked.
            DevilRegion.values().forEach { region ->
                val selected = selectedRegion == region
                // The whole 48dp row is the click target with Role.RadioButton, so tapping the
                // label also calls onRegionSelected(region).
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .selectable(
                            selected = selected,
                            onClick = { onRegionSelected(region) },
                            role = Role.RadioButton,
                        )
                        .padding(horizontal = 18.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null so the radio button takes no clicks itself, and each tap is
                    // handled once by the row's selectable modifier.
                    RadioButton(
                        selected = selectedRegion == region,
                        onClick = null,
                    )
                    AdaptiveText(
                        text = when (region) {
                            DevilRegion.FOLLOW_SIM -> "跟随 SIM（默认）"
                            DevilRegion.INDIA -> "印度（IN）"
                            DevilRegion.RUSSIA -> "俄罗斯（RU）"
                            DevilRegion.JAPAN -> "日本（JP）"
                        },
                        modifier = Modifier
                            .padding(start = 12.dp),
                        fontSize = DpUnits.sp(16),
                    )
                }
            }

            // This hint is fixed text and does not change with the selected region.
            AdaptiveText(
                text = "跟随 SIM 时，未获取到国家码则默认美国。T3 等级以服务端返回为准。",
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                color = getColors().hintText,
                fontSize = DpUnits.sp(12),
            )
        }
        // Each button forwards straight to its trigger lambda, and nothing here runs before or
        // after it.
        SocialLoginButton("翻译核对", onClick = triggerTranslationSmokeCheck)
        SocialLoginButton("UI 核对", onClick = triggerUiSmokeCheck)
        SocialLoginButton("素材环境切换", onClick = triggerAssetEnvironmentLabCheck)
        SocialLoginButton("测试环境", onClick = triggerTestEnvCheck)
        SocialLoginButton("局部功能 Demo", onClick = triggerLocalFeatureDemo)
        SocialLoginButton("语言切换", onClick = triggerLanguageSwitch)
    }
}
