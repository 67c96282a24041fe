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

    /** The flag preferences under the name the enhance screens read them by. */
    val preferences: FlagPreferences
        get() = commonDisposablePreferences

    /** The type under the name the task list reads. */
    val enhanceSetting: EnhanceType
        get() = enhanceType

    /**
     * The AI colour cache path that detection sets; null until then and after the screen clears
     * it.
     */
    var enhanceName: String? = null

    /** [enhanceName] under the names the enhance screens read it by. */
    val aiColorPath: String?
        get() = enhanceName
    val cachedEnhanceVideoPath: String?
        get() = enhanceName

    override suspend fun onLoadInitialData() {
    }
}
