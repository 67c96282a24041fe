/*
 * Keeps an editable DuffleConfig in a StateFlow and writes it to SettingsRepository on request.
 * The flow starts from the repository's duffleConfig. An init coroutine then replaces it with the
 * first value read from materialPreferences, passing duffleConfig as the default. The setters each
 * swap in a copy with one field changed and never save. Only applyDuffleConfig and
 * resetDefaultDuffleConfig save, then show a toast asking for a manual restart.
 */
package com.lormeren.video.business.devil.materialenv

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.datasource.api.duffle.DuffleConfig
import com.lormeren.video.data.repository.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MaterialEnvStateHolder(
    private val settingsRepository: SettingsRepository
) : BasicStateHolder() {

    private val _duffleConfig = MutableStateFlow(settingsRepository.duffleConfig)
    val duffleConfig: StateFlow<DuffleConfig> = _duffleConfig

    init {
        viewModelScope.launch {
            // Any edit made before this read completes is overwritten by the stored value.
            _duffleConfig.value = settingsRepository.materialPreferences
                .readFirst(settingsRepository.duffleConfig)
        }
    }

    fun applyDuffleConfig() {
        viewModelScope.launch {
            // Saves whatever the flow holds when the coroutine runs, including later edits made
            // before it starts.
            settingsRepository.setDuffleConfig(_duffleConfig.value)
            // The toast appears only after the save call returns.
            Toast.makeText(AppContextHolder.get(),
                "应用成功！请手动重启应用",
                Toast.LENGTH_LONG)
                .show()
        }
    }

    fun changePlatform(isAndroid: Boolean) {
        // Assigning a new copy makes the flow emit. A copy equal to the current value emits
        // nothing.
        _duffleConfig.value = _duffleConfig.value.copy(
            enableAndroidEnv = isAndroid
        )
    }

    fun changePreEnvCode(code: String) {
        _duffleConfig.value = _duffleConfig.value.copy(
            preEnvCode = code
        )
    }

    fun enableDebugEnv(enable: Boolean) {
        _duffleConfig.value = _duffleConfig.value.copy(
            enableDebugEnv = enable
        )
    }

    fun enablePreEnv(enable: Boolean) {
        _duffleConfig.value = _duffleConfig.value.copy(
            enablePreEnv = enable
        )
    }

    fun resetDefaultDuffleConfig() {
        // Reset takes the repository's duffleConfig as the default and persists it immediately,
        // unlike the field setters.
        _duffleConfig.value = settingsRepository.duffleConfig.copy()
        viewModelScope.launch {
            settingsRepository.setDuffleConfig(_duffleConfig.value)
            Toast.makeText(AppContextHolder.get(),
                "重置成功！请手动重启应用",
                Toast.LENGTH_LONG)
                .show()
        }
    }
}
