package com.lormeren.video.data.repository.enhance

import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.nordadex.androidx.arch.core.data.repository.BaseRepository

/**
 * Holds the flag preferences only and exposes no members of its own.
 */
class EnhanceSelectorRepository(
    private val commonDisposablePreferences: FlagPreferences,
) : BaseRepository("enhance_selector_repository") {

    /** The flag preferences under the name the selector screen reads them by. */
    val preferences: FlagPreferences
        get() = commonDisposablePreferences
}
