/*
 * Dispatches one untyped callback by kind. Kind 0 saves the chosen Language through the state
 * holder and in the "in_app_locale" preferences, then applies it as the AppCompat application
 * locale. Any other kind handles a Boolean for a MakeupScreen.
 */
package com.lormeren.video.business.devil.language

import android.content.SharedPreferences
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.makeup.MakeupScreen
import com.renvozo.library.application.BaseApplication
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

class ScreenCallback(
    private val screen: BasicScreen,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                // Both casts throw ClassCastException when kind does not match the screen and
                // argument passed in.
                val languageScreen = screen as LanguageScreen
                val language = obj as Language
                languageScreen.stateHolder.setLanguage(language)
                val languageTag = language.locale.toLanguageTag()
                val edit: SharedPreferences.Editor =
                    BaseApplication.getApplication().getSharedPreferences("in_app_locale", 0).edit()
                // An empty tag removes language_tag instead of storing an empty string.
                if (languageTag == null || languageTag.length == 0) {
                    edit.remove("language_tag")
                } else {
                    edit.putString("language_tag", languageTag)
                }
                edit.apply()
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languageTag))
            }
            else -> {
                val makeupScreen = screen as MakeupScreen
                // When obj is false the back stack is popped; when it is true, setShowUnSaveDialog
                // is called and the screen stays open.
                if (!(obj as Boolean)) {
                    makeupScreen.navController.popBackStack()
                } else {
                    makeupScreen.stateHolder.setShowUnSaveDialog()
                }
            }
        }
    }
}
