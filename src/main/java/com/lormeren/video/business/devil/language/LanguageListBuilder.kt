/*
 * Adds one lazy-list row per language, marking the row equal to the current language and sending
 * clicks to the selection callback.
 */
package com.lormeren.video.business.devil.language

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal class LanguageListBuilder(
    private val languages: List<Language>,
    private val language: Language?,
    private val onSelectLanguage: (Language) -> Unit
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        scope.items(languages) { clickLanguage ->
            LanguageItem(
                language = clickLanguage,
                selected = clickLanguage == language,
                onClickItem = LanguageClickHandler(onSelectLanguage),
            )
        }
    }
}
