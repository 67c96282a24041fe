/*
 * Lazily returns the host activity's ViewModelStore, so ViewModels kept there outlive the
 * fragment.
 */
package com.lormeren.video.business.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 获取 Activity 的 ViewModelStore
 */
class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
