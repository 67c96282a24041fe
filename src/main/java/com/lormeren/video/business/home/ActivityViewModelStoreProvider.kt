/*
 * Yields the hosting activity's ViewModelStore, so holders kept there outlive this fragment and
 * are shared with its sibling fragments.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
