/*
 * Supplies ViewModel creation extras when called: the given producer's result if one is set,
 * otherwise the hosting activity's default extras, so activity-scoped ViewModels get
 * activity-level arguments.
 */
package com.lormeren.video.business.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class AlbumScreenActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
