/*
 * Holds the Compose row content for the reset button: a single text label at 20 sp.
 */
package com.lormeren.video.business.devil.debugenv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import text.AdaptiveText
import ui.DpUnits

object DebugEnvComposables {

    // 重置永久订阅按钮
    val resetButtonContent: @Composable RowScope.() -> Unit = {
        AdaptiveText(
            text = "重置永久订阅状态",
            fontSize = DpUnits.sp(20)
        )
    }
}
