/*
 * Hands out the host activity's ViewModelStore, so ViewModels held there outlive the fragment and
 * are shared with the activity.
 */
package com.lormeren.video.business.enhance.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(
    private val fragment: Fragment,
) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
