/*
 * Lazily hands out the host activity's default ViewModel factory, so lookups use the
 * activity-level factory.
 */
package com.lormeren.video.business.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 获取 Activity 的 ViewModelProvider.Factory
 */
class ActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    /**
     * Invoke only while attached, because requireActivity throws otherwise.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
