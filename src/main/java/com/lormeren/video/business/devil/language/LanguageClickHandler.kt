/*
 * Function object that forwards each clicked language unchanged to the wrapped callback.
 */
package com.lormeren.video.business.devil.language

internal class LanguageClickHandler(
    private val onLanguageClick: (Language) -> Unit
) : Function1<Language, Unit> {

    override fun invoke(clickLanguage: Language) {
        onLanguageClick(clickLanguage)
    }
}
