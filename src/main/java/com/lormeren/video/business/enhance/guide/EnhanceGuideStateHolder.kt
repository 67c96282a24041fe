/*
 * Holds the selected enhance type as a StateFlow that starts at UltraHD, and copies every
 * selection into the settings repository.
 */
package com.lormeren.video.business.enhance.guide

import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EnhanceGuideStateHolder(
    private val enhanceSettingRepository: EnhanceSettingRepository,
) : BasicStateHolder() {

    private val _selectedType = MutableStateFlow(EnhanceType.UltraHD)
    val selectedType: StateFlow<EnhanceType> = _selectedType

    /**
     * Writes the starting value on construction, so the repository matches the flow before any
     * selection is made.
     */
    init {
        enhanceSettingRepository.enhanceType = selectedType.value
    }

    fun setSelectedType(type: EnhanceType) {
        _selectedType.value = type
        enhanceSettingRepository.enhanceType = type
    }

}
