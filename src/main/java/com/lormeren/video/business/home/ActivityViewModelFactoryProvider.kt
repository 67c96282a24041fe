/*
 * Returns the hosting activity's default ViewModelProvider.Factory on each call, so the fragment
 * must already be attached to an activity.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
