/*
 * Keeps cutout bitmaps in state flows and exposes the cutout preferences. Writers use the internal
 * mutable flows, while readers get read-only StateFlow views of the same flow objects.
 */
package com.lormeren.video.data.repository

import android.graphics.Bitmap
import com.lormeren.video.data.datasource.preferences.CutoutPreferences as DataStoreHolderI
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class CutoutImageRepository(
    private val cutoutPreferences: DataStoreHolderI,
) : BaseRepository("cutout_image", 1) {

    /**
     * Holds null until a cutout result is written.
     */
    internal val mutableCutoutResult = MutableStateFlow<Bitmap?>(null)
    val cutoutResult: StateFlow<Bitmap?> = mutableCutoutResult

    internal val mutableCutoutStatus = MutableStateFlow<Bitmap?>(null)
    val cutoutStatus: StateFlow<Bitmap?> = mutableCutoutStatus

    /** The image being cut out (the original the cutout result is taken from). */
    internal val inputBitmap: MutableStateFlow<Bitmap?> get() = mutableCutoutStatus

    /**
     * Returns the instance passed to the constructor.
     */
    internal val preferences: DataStoreHolderI get() = cutoutPreferences
}
