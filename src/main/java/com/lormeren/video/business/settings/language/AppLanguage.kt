/*
 * Lists the languages the app can switch to, each pairing a language tag (null for following the
 * system) with a label string resource, and maps the app's current AppCompat locale back to one of
 * these entries.
 */
package com.lormeren.video.business.settings.language

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate

enum class AppLanguage(
    val languageTag: String?,
    @get:StringRes
    val labelRes: Int,
) {
    SYSTEM(null, 2131887540),
    EN("en", 2131887535),
    ES("es", 2131887536),
    JA("ja", 2131887537),
    PT("pt", 2131887538),
    RU("ru", 2131887539),
    TH("th", 2131887541),
    VI("vi", 2131887542),
    ZH_CN("zh-CN", 2131887543),
    ZH_TW("zh-TW", 2131887545),
    ZH_HK("zh-HK", 2131887544),
    ;

    companion object {
        /** Languages shown in the picker, in row order. */
        val pickerOptions: List<AppLanguage> = entries

        /**
         * Reads only the first application locale. An empty list or a null first entry gives
         * SYSTEM, and any unlisted language falls back to EN. Chinese is chosen by region, so zh
         * with country SG yields ZH_CN.
         */
        fun fromAppLocales(): AppLanguage {
            val list = AppCompatDelegate.getApplicationLocales()
            if (list.isEmpty) return SYSTEM
            val locale = list[0] ?: return SYSTEM
            val language = locale.language
            val country = locale.country
            return when (language) {
                "en" -> EN
                "es" -> ES
                "ja" -> JA
                "pt" -> PT
                "ru" -> RU
                "th" -> TH
                "vi" -> VI
                "zh" -> when (country) {
                    "CN" -> ZH_CN
                    "TW" -> ZH_TW
                    "HK" -> ZH_HK
                    else -> ZH_CN
                }
                else -> EN
            }
        }
    }
}
