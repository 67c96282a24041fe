/*
 * Returns the hosting activity's default ViewModel factory on each call; requireActivity throws
 * IllegalStateException while the fragment is detached.
 */
package com.lormeren.video.business.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class AlbumScreenActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
