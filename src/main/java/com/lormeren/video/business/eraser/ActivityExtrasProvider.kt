/*
 * Supplies creation extras for activity-scoped view models: the producer's result if given,
 * otherwise the host activity's defaults.
 */
package com.lormeren.video.business.eraser

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal fun Fragment.activityExtras(producer: (() -> CreationExtras)?): CreationExtras =
    producer?.invoke() ?: requireActivity().defaultViewModelCreationExtras
