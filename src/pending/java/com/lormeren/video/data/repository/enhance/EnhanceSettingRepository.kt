package com.lormeren.video.data.repository.enhance

import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.nordadex.androidx.arch.core.data.repository.BaseRepository

class EnhanceSettingRepository(
    private val commonDisposablePreferences: FlagPreferences,
) : BaseRepository("enhance_setting_repository") {

    /**
     * Defaults to Portrait until a caller assigns another type.
     */
    var enhanceType: EnhanceType = EnhanceType.Portrait

    /**
     * Must be assigned before the first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var enhanceName: String

    override suspend fun onLoadInitialData() {
    }
}
