/*
 * Holds the selected enhancement type and the AI color tip visibility as read-only StateFlows, and
 * copies every selection into EnhanceSettingRepository so both stay in step. On creation it writes
 * the UltraHD default to the repository and runs a start-up coroutine that sets the tip flag.
 * checkPro answers from the current combined feature list. The remaining methods log click and
 * impression analytics events, and the companion helper lets other event builders add the same
 * impression parameters.
 */
package com.lormeren.video.business.enhance.guide
import tracking.analytics

import appcontext.AppContextHolder
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.enhance.EnhanceSelectorRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EnhanceSelectorStateHolder(
    private val enhanceSettingRepository: EnhanceSettingRepository,
    private val featureRepository: FeatureRepository,
    private val enhanceSelectorRepository: EnhanceSelectorRepository,
) : BasicStateHolder() {

    private val _selectType = MutableStateFlow<EnhanceType>(EnhanceType.UltraHD)
    val selectType: StateFlow<EnhanceType> = _selectType

    private val _showAiColorTips = MutableStateFlow<Boolean>(false)
    val showAiColorTips: StateFlow<Boolean> = _showAiColorTips

    init {
        // Syncs the repository with the flow's initial UltraHD value before any user selection.
        enhanceSettingRepository.enhanceType = selectType.value
        viewModelScope.launch(Dispatchers.IO) {
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The AI color tips are currently never requested on start.
            val isNeedShowTips = false
            _showAiColorTips.value = isNeedShowTips
            // When true, this branch selects AIColor and clears the stored preference so the tip
            // shows once, then hides the tip after 3000 ms.
            if (isNeedShowTips) {
                setSelectedType(EnhanceType.AIColor)
                enhanceSelectorRepository.preferences.setBoolean("is_need_show_ai_color_tips", false)
                delay(3000)
                _showAiColorTips.value = false
            }
        }
    }

    /**
     * Returns true only when a feature with a matching id exists and its paymentstatus is true; a
     * missing feature or a false or null status gives false.
     */
    fun checkPro(type: EnhanceType): Boolean {
        val combinedFeature =
            featureRepository.combinedFeatures.value.firstOrNull { it.featureid == type.featureId }
        return combinedFeature?.paymentstatus == true
    }

    fun setSelectedType(enhanceType: EnhanceType) {
        _selectType.value = enhanceType
        enhanceSettingRepository.enhanceType = enhanceType
        // Any type other than AIColor hides the tip, while choosing AIColor leaves the flag as it
        // is.
        if (enhanceType != EnhanceType.AIColor) {
            _showAiColorTips.value = false
        }
    }

    fun analyseFuncClick(type: EnhanceType) {
        // page_name and from are fixed labels; only edit_func changes, taking the type's analytics
        // name.
        AppContextHolder.analytics.logEvent("videoedit_func_click") {
            addStringParam("page_name", "首页")
            addStringParam("from", "首页功能区")
            addStringParam("edit_func", type.analyticsSource.analyticsName)
        }
    }

    fun analyseFuncImpression(type: EnhanceType) {
        AppContextHolder.analytics.logEvent("videoedit_func_impression") {
            logFuncImpression(type, this)
        }
    }

    companion object {
        /**
         * Writes into the caller's builder, so any event can carry the same impression fields; its
         * page_name label differs from the one in the click event.
         */
        @JvmStatic fun logFuncImpression(
            type: EnhanceType,
            e: AnalyticsEventBuilder
        ) {
            e.addStringParam("page_name", "模式切换页")
            e.addStringParam("edit_func", type.analyticsSource.analyticsName)
        }
    }
}
