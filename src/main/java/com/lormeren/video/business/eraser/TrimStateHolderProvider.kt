/*
 * Resolves VideoTrimStateHolder through Koin from this screen's own ViewModelStore and creation
 * extras, so it shares the fragment-scoped lifetime of the eraser state holder.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.business.trim.VideoTrimStateHolder
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal fun EraserVideoScreen.getTrimStateHolderFor(): VideoTrimStateHolder = resolveViewModel(VideoTrimStateHolder::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
