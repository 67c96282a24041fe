/*
 * Returns the host activity's default ViewModel factory, so ViewModels are built the way the
 * activity would build them.
 */
package com.lormeren.video.business.enhance.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(
    private val fragment: Fragment,
) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // This throws if the fragment is not attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
