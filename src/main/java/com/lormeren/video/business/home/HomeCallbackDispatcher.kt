/*
 * One callback type whose action is chosen by kind. Kind 0 stores a banner visual state in a
 * MutableState, kind 1 uploads the Uri target to the given storage reference, and any other kind
 * sets a drawable on an ImageView. Target and value are cast without checks, so pairing them with
 * the wrong kind throws ClassCastException.
 */
package com.lormeren.video.business.home

import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.MutableState
import com.google.firebase.storage.StorageReference

class HomeCallbackDispatcher(
    private val target: Any,
    private val kind: Int
) : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return when (kind) {
            0 -> {
                val mutableState = target as MutableState<HomeBannerVisualState>
                val state = value as HomeBannerVisualState
                mutableState.value = state
                Unit
            }
            1 -> {
                val uri = target as Uri
                val fileRef = value as StorageReference
                // The upload task returned by putFile becomes the callback's result.
                fileRef.putFile(uri)
            }
            else -> {
                val themeWrapper = target as ContextThemeWrapper
                val child = value as View
                // Views that are not ImageViews are left as they are.
                if (child is ImageView) {
                    child.setImageDrawable(
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(themeWrapper, 2131231221)
                    )
                }
                Unit
            }
        }
    }
}
