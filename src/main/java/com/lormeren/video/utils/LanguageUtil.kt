/*
 * Maps the device's default locale onto the app's own language codes, and can rename some of them
 * to a newer code set. The single-argument getLanguage normalises Chinese regions, Korean,
 * Japanese and Indonesian to the legacy codes, then falls back to "en" for any code not in
 * APP_LANGUAGE. The two-argument overload calls it and, when asked, renames four of those codes.
 * The context argument is never read, and the *_SETTING numbers are not used in this file.
 */
package com.lormeren.video.utils

import android.content.Context
import java.util.Locale

object LanguageUtil {
    const val LANGUAGE_ZH_HANS = "zh"
    const val LANGUAGE_ZH_HANT = "tw"
    const val LANGUAGE_EN = "en"
    const val LANGUAGE_KOR = "kor"
    const val LANGUAGE_JP = "jp"

    const val LANGUAGE_JP_NEW = "ja"
    const val LANGUAGE_KOR_NEW = "ko"
    const val LANGUAGE_ZH_HANS_NEW = "zh-Hans"
    const val LANGUAGE_ZH_HANT_NEW = "tw-Hant"
    const val LANGUAGE_ID = "id"
    const val LANGUAGE_VI = "vi"
    const val LANGUAGE_ES = "es"
    const val LANGUAGE_TH = "th"
    const val LANGUAGE_TR = "tr"
    const val LANGUAGE_RU = "ru"

    const val LOCAL_SETTING = 0
    const val ENGLISH_SETTING = 1
    const val SIMPLIFIED_CHINESE_SETTING = 2
    const val CHINESE_SETTING = 3
    const val JA_SETTING = 4
    const val KO_SETTING = 5
    const val TH_SETTING = 6
    const val IN_SETTING = 7
    const val ES_SETTING = 8
    const val PT_SETTING = 9
    const val VI_SETTING = 10
    const val RU_SETTING = 11


    /**
     * Checked by membership in this comma-joined list.
     */
    const val APP_LANGUAGE =
        "$LANGUAGE_EN,$LANGUAGE_ZH_HANT,$LANGUAGE_ZH_HANS,$LANGUAGE_JP,$LANGUAGE_KOR,$LANGUAGE_ID,$LANGUAGE_VI,pt,$LANGUAGE_ES,$LANGUAGE_TH,$LANGUAGE_TR,$LANGUAGE_RU"

    /**
     * Returns the app language code, mapped to the newer codes (ja, ko, zh-Hans, tw-Hant)
     * when [isNewStandard] is set.
     */
    fun getLanguage(context: Context?, isNewStandard: Boolean): String {
        val locale = getLanguage(context)
        return if (!isNewStandard) {
            locale
        } else {
            // Example: a Korean device gives "kor" from getLanguage, which becomes "ko" here.
            // Codes without a newer form, such as "en", pass through unchanged.
            when (locale) {
                "jp" -> "ja"
                "kor" -> "ko"
                "zh" -> "zh-Hans"
                "tw" -> "tw-Hant"
                else -> locale
            }
        }
    }

    fun getLanguage(context: Context?): String {
        val locale = Locale.getDefault()
        var language = locale.language
        if ("zh" == language) {
            // The full locale string carries the region, such as "zh_TW" or "zh_HK_#Hant". Any
            // other Chinese variant keeps "zh".
            language = locale.toString()
            if (language.contains("zh_TW") || language.contains("zh_MO") || language.contains("zh_HK")) {
                language = "tw"
            } else if (language.contains("zh_CN") || language.contains("zh_SG")) {
                language = "zh"
            }
        }
        if ("ko" == language) {
            language = "kor"
        }
        if ("ja" == language) {
            language = "jp"
        }
        // Java reports Indonesian with the legacy language code "in".
        if ("in" == language) {
            language = "id"
        }
        if ("vi" == language) {
            language = "vi"
        }
        // Unsupported languages fall back to English
        if ("tw" == locale.language || !APP_LANGUAGE.split(",").contains(language)) {
            language = "en"
        }
        return language
    }
}
