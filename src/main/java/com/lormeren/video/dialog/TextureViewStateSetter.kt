/*
 * Callback that casts its argument to TextureView and stores it in a Compose state; any other type
 * throws.
 */
package com.lormeren.video.dialog

import android.view.TextureView
import androidx.compose.runtime.MutableState

class TextureViewStateSetter(
    val `$textureViewState`: MutableState<TextureView?>
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        `$textureViewState`.value = `it` as TextureView
    }
}
