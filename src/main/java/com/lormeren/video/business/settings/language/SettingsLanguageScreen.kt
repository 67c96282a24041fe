/*
 * Hosts the language picker as a navigation screen. It keeps the pending choice in remembered
 * Compose state, seeded from the current application locale. On Save it applies that choice
 * through AppCompatDelegate and then pops back. Back pops without touching the locales.
 */
package com.lormeren.video.business.settings.language

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.os.LocaleListCompat
import com.lormeren.video.basic.BasicScreen
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination

/**
 * Language picker: top bar with close / Save, one row per language.
 */
class SettingsLanguageScreen : BasicScreen() {

    open class LanguageScreenKey(path: String) : ScreenDestination<SettingsLanguageScreen>(path)

    override fun onCreateView(): @Composable () -> Unit = {
        val initial = AppLanguage.fromAppLocales()
        var pendingSelection by remember { mutableStateOf(initial) }
        LanguageSettingsContent(
            pendingSelection = pendingSelection,
            onPendingChange = { pendingSelection = it },
            onSaveClick = { applyLanguageAndFinish(initial, pendingSelection) },
            onBackClick = { navController.popBackStack() },
        )
    }

    private fun applyLanguageAndFinish(initial: AppLanguage, pending: AppLanguage) {
        // If the choice is unchanged, Save skips setApplicationLocales and only closes the screen.
        if (pending != initial) {
            // An empty locale list tells AppCompat to follow the system language. It also serves
            // as the fallback if an entry's tag were null.
            val locales = if (pending == AppLanguage.SYSTEM) {
                LocaleListCompat.getEmptyLocaleList()
            } else {
                pending.languageTag?.let { tag ->
                    LocaleListCompat.forLanguageTags(tag)
                } ?: LocaleListCompat.getEmptyLocaleList()
            }
            AppCompatDelegate.setApplicationLocales(locales)
        }
        navController.popBackStack()
    }

    /**
     * The companion itself is the destination key, with path settings_language, and screenKey
     * exposes that same object.
     */
    companion object : LanguageScreenKey("settings_language") {
        val screenKey = this
    }
}
