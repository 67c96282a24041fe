package com.lormeren.video.business.devil.language

import java.util.Locale

/**
 * The languages the devil tools can force, each with its locale (saved by its language tag) and
 * the title shown in the list. Same languages as the settings picker's AppLanguage.
 */
enum class Language(val locale: Locale, val title: String) {
    EN(Locale.forLanguageTag("en"), "English"),
    ES(Locale.forLanguageTag("es"), "Español"),
    JA(Locale.forLanguageTag("ja"), "日本語"),
    PT(Locale.forLanguageTag("pt"), "Português"),
    RU(Locale.forLanguageTag("ru"), "Русский"),
    TH(Locale.forLanguageTag("th"), "ไทย"),
    VI(Locale.forLanguageTag("vi"), "Tiếng Việt"),
    ZH_CN(Locale.forLanguageTag("zh-CN"), "简体中文"),
    ZH_TW(Locale.forLanguageTag("zh-TW"), "繁體中文（台灣）"),
    ZH_HK(Locale.forLanguageTag("zh-HK"), "繁體中文（香港）"),
}
