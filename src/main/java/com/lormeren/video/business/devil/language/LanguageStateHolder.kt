package com.lormeren.video.business.devil.language

import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.devil.DevilRepository
import com.lormeren.video.data.datasource.preferences.DevilKeys
import com.nordadex.androidx.data.preferences.saveString
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LanguageStateHolder(private val devilRepository: DevilRepository) : BasicStateHolder() {

    /**
     * The list follows Language's declaration order.
     */
    val languages: List<Language> by lazy { Language.values().toList() }

    // select language
    val selectLanguage: StateFlow<Language?> =
        devilRepository.languageFlow.map { language ->
            language ?: run {
                // no saved language: fall back to the one matching the system locale
                val systemTag = AppContextHolder.current.resources.configuration.locales.get(0).toLanguageTag()
                // Only exact full-tag matches count, so a system "en-US" misses an entry whose tag
                // is "en", and the result is null.
                languages.firstOrNull { it.locale.toLanguageTag() == systemTag }
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * The selection is saved under DevilKeys.selectLanguage. selectLanguage changes only once
     * languageFlow emits, and until the first emission it stays null.
     */
    fun setLanguage(language: Language) {
        // Runs in viewModelScope, so the save is cancelled if the holder is cleared first.
        viewModelScope.launch {
            with(devilRepository.preferences) {
                dataStore.saveString(DevilKeys.selectLanguage, language.locale.toLanguageTag())
            }
        }
    }
}
