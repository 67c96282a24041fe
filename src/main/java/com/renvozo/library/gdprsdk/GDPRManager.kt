package com.renvozo.library.gdprsdk

/**
 * Where the GDPR applies: the countries of the EU, the EEA and the United Kingdom, by ISO country
 * code and by the mobile country codes (MCC) of their networks.
 */
object GDPRManager {

    /** Whether a device is in a GDPR country, or UNAVAILABLE when that can't be told. */
    enum class GDPR_STATE {
        UNAVAILABLE, IN_GDPR, NOT_IN_GDPR
    }

    @JvmField
    val gdprCountryCodes: Set<String> = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
        "GB"
    )

    @JvmField
    val gdprMobileCountryCodes: Set<Int> = setOf(
        232, 206, 284, 219, 280, 230, 238, 248, 244, 208, 262, 202, 216, 272, 222,
        247, 246, 270, 278, 204, 260, 268, 226, 231, 293, 214, 240, 274, 295, 242,
        234, 235
    )
}
