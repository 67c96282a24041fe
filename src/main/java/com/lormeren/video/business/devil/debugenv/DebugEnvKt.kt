/*
 * Hosts the environment screen inside AppScaffold and provides restartApp. restartApp relaunches
 * the app's launcher activity in a fresh task and then ends the process. DebugEnvScreen builds a
 * new top bar and content object on each composition and invokes them.
 */
@file:JvmName("DebugEnvKt")

package com.lormeren.video.business.devil.debugenv

import androidx.compose.runtime.currentComposer
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import com.lormeren.video.composable.AppScaffold

/**
 * 环境切换界面
 */
@Composable
fun DebugEnvScreen(
  testEnabled: Boolean,
  onEnvChanged: (Boolean) -> Unit,
  onBackButtonClick: () -> Unit,
  onConfirmClick: () -> Unit,
) {
  AppScaffold(
    topBar = { DebugEnvTopBar(onBackButtonClick).invoke(currentComposer, 0) },
    content = { paddingValues ->
      DebugEnvContent(
        onConfirmClick = onConfirmClick,
        testEnabled = testEnabled,
        onEnvChanged = onEnvChanged,
      ).invoke(paddingValues = paddingValues)
    },
  )
}

/**
 * 重启应用。
 */
fun restartApp(context: Context) {
  val pm = context.packageManager
  // If there is no launch intent, the function returns early; nothing restarts and the process
  // keeps running.
  val intent = pm.getLaunchIntentForPackage(context.packageName) ?: return
  // CLEAR_TASK together with NEW_TASK discards the current task so the launcher activity starts on
  // its own; NEW_TASK also allows starting it from a non-Activity context.
  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
  context.startActivity(intent)
  if (context is Activity) context.finish()
  // 短暂延迟后退出进程
  Handler(Looper.getMainLooper()).postDelayed({
    System.exit(0)
  }, 300)
}
