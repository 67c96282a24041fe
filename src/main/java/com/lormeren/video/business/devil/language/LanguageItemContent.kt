/*
 * Draws one row of a lazy language list and marks it selected when it equals selectLanguage.
 */
package com.lormeren.video.business.devil.language

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class LanguageItemContent(
    private val items: List<Language>,
    private val selectLanguage: Language?,
    private val onSelectLanguage: (Language) -> Unit
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // Keying remember on onSelectLanguage keeps the same click handler across recompositions
        // until the callback itself changes.
        LanguageItem(item, selectLanguage == item, onClickItem = remember(onSelectLanguage) { LanguageClickHandler(onSelectLanguage) })
    }
}
