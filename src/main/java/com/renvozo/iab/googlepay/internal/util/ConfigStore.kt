package com.renvozo.iab.googlepay.internal.util

/**
 * Settings of the payment SDK taken from the server config ("minefen_sdk_config") and from the
 * Play account. The purchase check reads the same values under its own names.
 */
object ConfigStore {
    /** Multi-language JSON of the message shown when the Play account's region cannot buy. */
    @JvmField
    var errorUnsupportedRegion: String = ""

    /** Play account regions in which purchases are stopped. */
    @JvmField
    var unavailableCountries: List<String> = emptyList()

    /** Country of the Play account, derived from its price currency. */
    @JvmField
    var countryCode: String = ""

    val multiLanguageJson: String
        get() = errorUnsupportedRegion

    val defaultMessage: String
        get() = errorUnsupportedRegion

    val interruptedRegions: List<String>
        get() = unavailableCountries

    val gpCountry: String
        get() = countryCode
}
