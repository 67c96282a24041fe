package com.lormeren.video.business.eraser

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

// 持有 state 引用而不是 value 拷贝，dispose 时取到的是最新的回调，并以 false 调用它。
class PressResetHandle(val latestOnPress: MutableState<(Boolean) -> Unit>) : DisposableEffectResult {
    override fun dispose() {
        // Clears a press still held when the effect leaves composition.
        latestOnPress.value(false)
    }
}
