/*
 * Adapts a plain callback to a keyboard action: each invocation calls onAction and ignores the
 * KeyboardActionScope.
 */
package com.lormeren.video.business.magic.replace

class KeyboardActionInvoker(val onAction: () -> Unit) : (androidx.compose.foundation.text.KeyboardActionScope) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.text.KeyboardActionScope) {
        onAction()
    }
}
