/*
 * Returns the hosting activity's ViewModelStore, so ViewModels resolved against it are shared with
 * the activity and outlive the fragment.
 */
package com.lormeren.video.business.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class AlbumScreenActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
