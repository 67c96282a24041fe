/*
 * Exposes the host activity's ViewModelStore, so view models kept there are shared across its
 * fragments.
 */
package com.lormeren.video.business.eraser

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal val Fragment.activityStore: ViewModelStore
    get() = requireActivity().viewModelStore
