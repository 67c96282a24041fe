package com.lormeren.video.business.editor

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/**
 * The ViewModelStoreOwner of the editor screen the covers are composed in, read as
 * LocalEditorViewModelStoreOwner.current: the owner the editor's composition provides.
 */
object LocalEditorViewModelStoreOwner {
    val current: ViewModelStoreOwner
        @Composable get() = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided to the editor's composition"
        }
}
