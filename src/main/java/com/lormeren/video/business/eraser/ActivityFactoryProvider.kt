/*
 * Exposes the host activity's default view model factory; requireActivity throws while the
 * fragment is detached.
 */
package com.lormeren.video.business.eraser

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal val Fragment.activityFactory: ViewModelProvider.Factory
    get() = requireActivity().defaultViewModelProviderFactory
