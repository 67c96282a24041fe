/*
 * Renders a full-screen settings page for switching a content environment, bound to one
 * DuffleConfig. Three radio-button rows show the config's enableDebugEnv, enableAndroidEnv and
 * enablePreEnv flags, and a text field shows preEnvCode. Two bottom buttons trigger reset and
 * apply. The page keeps no state of its own: it reads the passed config and reports each tap or
 * keystroke through a callback. The caller must store the change and recompose with an updated
 * config before anything on screen moves.
 */
package com.lormeren.video.business.devil.materialenv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import theme.getColors
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.BrushedButton as CommonTextButton
import com.lormeren.video.composable.TopBar
import com.lormeren.video.composable.TopBarContentType
import com.lormeren.video.data.datasource.api.duffle.DuffleConfig
import app.compose.layout.DefaultPaddingHolder
import text.AdaptiveText
import app.theme.ThemeColorAccessors

/**
 * A stateless composable: every visible selection and text value comes from duffleConfig, and
 * every interaction only calls one of the lambdas. If a caller ignores a callback, the control
 * snaps back to the old value on the next recomposition. The panel never combines fields itself,
 * so it doesn't tie the pre-release code to the pre-release flag or to the debug flag.
 */
@Composable
fun EnvSettingsPanel(
    duffleConfig: DuffleConfig,
    onEnvChange: (Boolean) -> Unit,
    onPlatformChange: (Boolean) -> Unit,
    onPreEnvChange: (Boolean) -> Unit,
    onPreCodeChange: (String) -> Unit,
    onReset: () -> Unit,
    onApply: () -> Unit,
    onBackButtonClick: () -> Unit,
) {
    // The top bar and the page body use the same pageBackground colour, so the bar blends into the
    // page. Its left control only forwards to onBackButtonClick.
    AppScaffold(topBar = {
        TopBar(
            title = "素材环境切换",
            left = stringResource(2131887277),
            onLeftClick = onBackButtonClick,
            leftContentType = TopBarContentType.ICON_BUTTON,
            containerColor = getColors().pageBackground,
        )
    }) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = getColors().pageBackground, shape = RectangleShape)
                .padding(contentPadding),
        ) {
            // 18.dp gaps separate the top, the three settings blocks and the bottom, so the
            // spacing stays uniform.
            Spacer(modifier = Modifier.height(18.dp))
            // Each settings row has the same layout: a one-line label, a flexible spacer, then two
            // fixed 100.dp option groups.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 18.dp, end = 18.dp),
            ) {
                AdaptiveText(
                    text = "环境切换：",
                    color = getColors().primaryText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
                // weight(1f) takes all width the label and the two 100.dp groups leave over. That
                // pushes the options to the right edge, so the radio columns line up across all
                // three rows.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(100.dp),
                ) {
                    // The two buttons in a row use a flag and its negation, so exactly one is
                    // selected at any time. Tapping a button doesn't toggle it locally; it calls
                    // onEnvChange(true). Tapping the button that is already selected still fires
                    // the callback with the same value.
                    RadioButton(
                        selected = duffleConfig.enableDebugEnv,
                        onClick = { onEnvChange(true) }
                    )
                    AdaptiveText(
                        text = "测试",
                        color = getColors().primaryText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                }
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(100.dp),
                ) {
                    // Shows as selected when enableDebugEnv is false and reports false when
                    // tapped, so the pair maps onto one Boolean with no third state.
                    RadioButton(
                        selected = !duffleConfig.enableDebugEnv,
                        onClick = { onEnvChange(false) }
                    )
                    AdaptiveText(
                        text = "正式",
                        color = getColors().primaryText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                }
            }
            Spacer(modifier = Modifier.height(18.dp))
            // 更改平台
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 18.dp, end = 18.dp),
            ) {
                AdaptiveText(
                    text = "平台切换：",
                    color = getColors().primaryText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(100.dp),
                ) {
                    // Same pattern as the environment row, bound to enableAndroidEnv. true selects
                    // the Android option and false selects the iOS option.
                    RadioButton(
                        selected = duffleConfig.enableAndroidEnv,
                        onClick = { onPlatformChange(true) },
                    )
                    AdaptiveText(
                        text = "Android",
                        color = getColors().primaryText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                }
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(100.dp),
                ) {
                    RadioButton(
                        selected = !duffleConfig.enableAndroidEnv,
                        onClick = { onPlatformChange(false) },
                    )
                    AdaptiveText(
                        text = "iOS",
                        color = getColors().primaryText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                }
            }
            Spacer(modifier = Modifier.height(18.dp))
            // 预环境
            Column(
                modifier = Modifier.padding(start = 18.dp, end = 18.dp),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                ) {
                    AdaptiveText(
                        text = "预发布环境：",
                        color = getColors().primaryText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .width(100.dp),
                    ) {
                        // Bound to enablePreEnv in the same way, with onPreEnvChange(true) for the
                        // enable option and false for the disable option.
                        RadioButton(
                            selected = duffleConfig.enablePreEnv,
                            onClick = { onPreEnvChange(true) }
                        )
                        AdaptiveText(
                            text = "启用",
                            color = getColors().primaryText,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1
                        )
                    }
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .width(100.dp),
                    ) {
                        RadioButton(
                            selected = !duffleConfig.enablePreEnv,
                            onClick = { onPreEnvChange(false) }
                        )
                        AdaptiveText(
                            text = "不启用",
                            color = getColors().primaryText,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1
                        )
                    }
                }
                Spacer(modifier = Modifier.height(18.dp))
                // The field is controlled by preEnvCode, and a null code shows as an empty field
                // with the placeholder. Each edit passes the whole new text to onPreCodeChange.
                // Clearing the field therefore reports "", not null. The field stays editable
                // whatever enablePreEnv holds.
                TextField(
                    value = duffleConfig.preEnvCode ?: "",
                    onValueChange = { onPreCodeChange(it) },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(text = "请输入预发布环境code") },
                    singleLine = true
                )
            }
            // This spacer sits inside a Column that fills the screen, so weight(1f) takes the
            // leftover height. It pins the button row near the bottom however tall the settings
            // above are.
            Spacer(modifier = Modifier.weight(1f))
            // The row is fixed at 41.dp and both buttons use fillMaxHeight, so both are exactly
            // 41.dp tall. Widths come to 148 + 16 + 148 = 312.dp, centred horizontally. On a
            // screen narrower than that plus the padding, the row has no room to shrink the
            // buttons.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(41.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 恢复默认
                Button(
                    onClick = { onReset() },
                    modifier = Modifier
                        .width(148.dp)
                        .fillMaxHeight(),
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = getColors().secondaryButtonBackground,
                        contentColor = Color.White,
                    ),
                    contentPadding = DefaultPaddingHolder.defaultPadding,
                ) {
                    // Reset only calls onReset. Restoring the default values and pushing them back
                    // through duffleConfig is the caller's job.
                    Text(text = "恢复默认")
                }
                Spacer(modifier = Modifier.width(16.dp))
                // CommonTextButton is this file's import alias for BrushedButton. Apply passes no
                // data: onApply must act on whatever config the caller already holds, built from
                // the earlier callbacks.
                CommonTextButton(
                    text = "应用",
                    textColor = getColors().buttonText,
                    background = SolidColor(getColors().accent),
                    modifier = Modifier
                        .width(148.dp)
                        .fillMaxHeight(),
                    cornerRadius = 20.dp,
                    onClick = { onApply() }
                )
            }
            // Keeps the buttons 18.dp above the scaffold's bottom content padding.
            Spacer(modifier = Modifier.height(18.dp))
        }
    }
}
