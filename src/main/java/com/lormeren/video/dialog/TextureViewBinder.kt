/*
 * Gives the TextureView match-parent width and zero height through FrameLayout params, then stores
 * the view in textureViewState.
 */
package com.lormeren.video.dialog

import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState

class TextureViewBinder(val textureViewState: MutableState<TextureView?>) :
    Function1<TextureView, Unit> {
    override fun invoke(view: TextureView) {
        view.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        // Storing the view in the state makes the same instance readable by whoever holds
        // textureViewState.
        textureViewState.value = view
    }

}
