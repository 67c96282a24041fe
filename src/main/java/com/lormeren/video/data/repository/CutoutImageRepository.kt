package com.lormeren.video.data.repository

import com.lormeren.video.data.datasource.preferences.CutoutPreferences as DataStoreHolderI
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class CutoutImageRepository(
    private val cutoutPreferences: DataStoreHolderI,
) : BaseRepository("cutout_image", 1) {

    /**
     * Starts at null. A StateFlow gives new collectors its latest value and skips values equal to
     * the current one.
     */
    private val mutableCutoutResult = MutableStateFlow<Any?>(null)
    val cutoutResult: Flow<Any?> = mutableCutoutResult

    private val mutableCutoutStatus = MutableStateFlow<Any?>(null)
    val cutoutStatus: Flow<Any?> = mutableCutoutStatus
}
