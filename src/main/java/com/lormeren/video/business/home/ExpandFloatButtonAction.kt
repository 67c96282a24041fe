/*
 * Suspend callback that fires onExpand only if the shared isExpand state is true when it runs, and
 * otherwise does nothing.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * 展开浮动按钮的回调 lambda
 */
class ExpandFloatButtonAction(
    private val onExpand: () -> Unit,
    private val isExpand: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (isExpand.value) onExpand()
    }
}
