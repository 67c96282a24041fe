/*
 * Writes one info log line about the save button's state. It reads the three Compose states when
 * called, so each line shows their values at that moment.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.runtime.State
import logging.LoggerProvider

class EnhanceCompareModeLogger(
    private val isEnhanceCompareMode: State<Boolean>,
    private val bottomTabMode: State<VideoEnhanceStateHolder.BottomTabMode>,
    private val isFromMultiTask: State<Boolean>,
) {

    fun logSaveButtonState() {
        // Compare mode appears twice: once through VideoEnhanceScreen.readCompareMode, and once as
        // the raw state value, which is labelled as whether saving is clickable.
        LoggerProvider.logger().info("VideoEnhanceScreen") {
            "画质修复-保存按钮状态: isEnhanceCompareMode=${VideoEnhanceScreen.readCompareMode(isEnhanceCompareMode)}(保存可点=${isEnhanceCompareMode.value}), bottomTabMode=${bottomTabMode.value}, isFromMultiTask=${isFromMultiTask.value}"
        }
    }
}
