package com.renvozo.iab.googlepay.internal.util

/**
 * Country of a Play account, told by the ISO 4217 currency of its prices. A currency shared by
 * several countries maps to its main issuer (EUR to the euro area, "EU").
 */
object CountryCodeMap {
    @JvmField
    val countryCodes: Map<String, String> = mapOf(
        "USD" to "US", "CNY" to "CN", "HKD" to "HK", "TWD" to "TW", "MOP" to "MO", "JPY" to "JP",
        "KRW" to "KR", "SGD" to "SG", "MYR" to "MY", "THB" to "TH", "IDR" to "ID", "PHP" to "PH",
        "VND" to "VN", "INR" to "IN", "PKR" to "PK", "BDT" to "BD", "AUD" to "AU", "NZD" to "NZ",
        "CAD" to "CA", "MXN" to "MX", "BRL" to "BR", "ARS" to "AR", "CLP" to "CL", "COP" to "CO",
        "PEN" to "PE", "GBP" to "GB", "EUR" to "EU", "CHF" to "CH", "SEK" to "SE", "NOK" to "NO",
        "DKK" to "DK", "PLN" to "PL", "CZK" to "CZ", "HUF" to "HU", "RON" to "RO", "TRY" to "TR",
        "RUB" to "RU", "UAH" to "UA", "ILS" to "IL", "SAR" to "SA", "AED" to "AE", "QAR" to "QA",
        "EGP" to "EG", "ZAR" to "ZA", "NGN" to "NG", "KES" to "KE",
    )
}
