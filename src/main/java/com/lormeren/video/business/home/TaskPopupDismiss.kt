/*
 * Dismisses the screen's task popup after five seconds; cancelling the coroutine earlier leaves it
 * shown.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.delay

internal suspend fun TaskPopupDismiss(screen: HomeScreen) {
    // 提示信息气泡显示 5 秒后自动消失
    delay(5_000)
    screen.taskPopupWindow?.dismiss()

}
