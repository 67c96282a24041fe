/*
 * Supplies CreationExtras for a ViewModel lookup, preferring the given producer and falling back
 * to the host activity's defaults when the producer is null.
 */
package com.lormeren.video.business.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 获取 Activity 的 CreationExtras
 */
class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    /**
     * requireActivity throws if the fragment is not attached, so this must only be invoked while
     * attached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
