/*
 * Resolves EraserVideoStateHolder through Koin from the screen's own ViewModelStore and creation
 * extras, with no qualifier or parameters, so it lives as long as this fragment's store.
 */
package com.lormeren.video.business.eraser

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal fun EraserVideoScreen.getStateHolderFor(): EraserVideoStateHolder = resolveViewModel(EraserVideoStateHolder::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
