/*
 * Supplies ViewModel creation extras: the caller's producer when one is given, otherwise the host
 * activity's defaults.
 */
package com.lormeren.video.business.enhance.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) :
    () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The activity fallback uses requireActivity, which throws if the fragment is not
        // attached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
