package app.locale

import android.content.res.Configuration
import com.renvozo.library.application.BaseApplication
import java.util.Locale

/**
 * Applies the in-app language on Android versions without per-app locales (below 13).
 */
object LocaleHelper {
    /**
     * Makes the tag's locale the process default and the application's resource locale. A null or
     * empty tag keeps the system language.
     */
    @JvmStatic
    fun applyLanguageTag(languageTag: String?) {
        if (languageTag.isNullOrEmpty()) return
        val locale = Locale.forLanguageTag(languageTag)
        Locale.setDefault(locale)
        val resources = BaseApplication.getApplication().resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
