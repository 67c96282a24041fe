/*
 * Renders a Compose screen body for switching between two API/SDK environments, plus a reset
 * button. A header row shows a title and two radio buttons whose selection mirrors testEnabled.
 * Tapping either button reports the choice through onEnvChanged and then calls restartApp right
 * away, so the callback must store the value before the process exits. Below the header sit a hint
 * line and a full-width button that only forwards to onConfirmClick.
 */
package com.lormeren.video.business.devil.debugenv

import theme.getColors
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import text.AdaptiveText
import app.theme.ThemeColorAccessors

/**
 * 正式/测试环境「一键切换」内容：选择正式或测试。
 */
class DebugEnvContent(
  private val onConfirmClick: () -> Unit,
  private val testEnabled: Boolean,
  private val onEnvChanged: (Boolean) -> Unit,
) {

  /**
   * invoke is an operator, so callers write DebugEnvContent(...)(padding); testEnabled is fixed
   * per instance, so a new object is needed to show a new selection.
   */
  @Composable
  operator fun invoke(paddingValues: PaddingValues) {
    // The context is captured during composition so that the click lambdas, which run later, can
    // hand it to restartApp.
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
      Row(Modifier.fillMaxWidth().wrapContentHeight().padding(start = 18.dp, end = 18.dp)) {
        AdaptiveText(
          text = "API/SDK 环境（一键）",
          color = getColors().primaryText,
          fontSize = 15.sp,
          fontWeight = FontWeight.SemiBold,
          maxLines = 1,
        )
        // A weight(1f) spacer takes the leftover width, pushing the two fixed 100dp option rows to
        // the end of the header.
        Spacer(Modifier.weight(1f))
        Row(Modifier.wrapContentHeight().width(100.dp)) {
          // The click runs even when this option is already selected, so tapping it still reports
          // false and restarts the app.
          RadioButton(selected = !testEnabled, onClick = {
            onEnvChanged(false)
            restartApp(context)
          })
          AdaptiveText(
            text = "正式",
            color = getColors().primaryText,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
          )
        }
        Row(Modifier.wrapContentHeight().width(100.dp)) {
          // This mirrors the other option: it reports true, then restarts.
          RadioButton(selected = testEnabled, onClick = {
            onEnvChanged(true)
            restartApp(context)
          })
          AdaptiveText(
            text = "测试",
            color = getColors().primaryText,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
          )
        }
      }
      Row(Modifier.fillMaxWidth().padding(start = 18.dp, top = 2.dp, end = 18.dp)) {
        AdaptiveText(
          text = "统一切换云请求、Puff、Teemo、RemoveBg、订阅弹窗等并持久化，切换后重启生效",
          color = getColors().secondaryText,
          fontSize = 12.sp,
        )
      }
      Spacer(Modifier.height(16.dp))
      // Unlike the radio buttons, this button never restarts; its label content comes from
      // DebugEnvComposables.resetButtonContent.
      Button(
        onClick = { onConfirmClick() },
        modifier = Modifier.height(50.dp).fillMaxWidth().padding(horizontal = 20.dp),
        content = DebugEnvComposables.resetButtonContent,
      )
    }
  }
}
