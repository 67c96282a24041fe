/*
 * Exposes the colour theme flow from SettingsRepository and forwards deeplink URIs to
 * AdjustRepository. It keeps no state of its own beyond the two repositories.
 */
package com.lormeren.video

import android.net.Uri
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.AdjustRepository
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.style.ColorTheme
import kotlinx.coroutines.flow.Flow

class BvStateHolder(
    private val settingsRepository: SettingsRepository,
    private val adjustRepository: AdjustRepository,
) : BasicStateHolder() {

    /**
     * Holds the repository's flow reference taken at construction, so collectors see whatever that
     * flow emits.
     */
    val colorTheme: Flow<ColorTheme> = settingsRepository.colorThemeFlow

    fun setAdjustUri(uri: Uri) {
        adjustRepository.setDeeplinkValue(uri)
    }
}
