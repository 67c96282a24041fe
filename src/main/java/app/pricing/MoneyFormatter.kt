/*
 * Cleans up loosely formatted amount strings into a display form and decides whether a currency
 * counts as rubles. normalizeAmount rounds to two decimals, groups thousands with spaces and uses
 * a comma as the decimal mark. formatWithCurrencySymbol passes the amount through normalizeAmount
 * and then puts the symbol after it. isRubleCurrency is a separate check that does not depend on
 * the other two.
 */
package app.pricing

import java.math.RoundingMode

/**
 * 统一金额样式规则：
 * - 使用两位小数
 * - 整数部分按千分位分组（空格分隔）
 * - 仅当小数部分不为 00 时显示小数，整数时只显示整数数字（千分位分组）
 * - 金额与货币符号使用不可断空格拼接
 */
object MoneyFormatter {
    fun normalizeAmount(value: String): String {
        val raw = value.trim()
        // Input that is empty or only whitespace comes back unchanged, surrounding whitespace
        // included.
        if (raw.isEmpty()) return value

        // Removing plain, no-break and narrow no-break spaces lets grouped input such as "1
        // 234,56" parse.
        val x = raw
            .replace(" ", "")
            .replace("\u00A0", "") // NBSP
            .replace("\u202F", "") // narrow NBSP
            .let {
                val comma = it.indexOf(',')
                val dot = it.indexOf('.')
                when {
                    comma >= 0 && dot >= 0 -> {
                        when {
                            // When both separators appear, the later one is the decimal mark, so
                            // "1.234,56" and "1,234.56" both become "1234.56".
                            comma > dot -> it.replace(".", "").replace(',', '.') // 1.234,56
                            else -> it.replace(",", "") // 1,234.56
                        }
                    }

                    comma >= 0 -> {
                        val decimals = it.length - comma - 1
                        // A lone separator followed by exactly three characters is treated as
                        // grouping, so "1,234" becomes "1234" while "1,5" becomes "1.5".
                        if (decimals == 3) {
                            it.replace(",", "") // 1,234
                        } else {
                            it.replace(',', '.')
                        }
                    }

                    dot >= 0 -> {
                        val decimals = it.length - dot - 1
                        if (decimals == 3) {
                            it.replace(".", "") // 1.234
                        } else {
                            it
                        }
                    }

                    else -> it
                }
            }

        // Anything BigDecimal cannot parse is returned as the caller passed it.
        val parsed = x.toBigDecimalOrNull() ?: return value
        // HALF_UP rounding at scale 2, for example "12.3456" becomes 12.35.
        val normalized = parsed.setScale(2, RoundingMode.HALF_UP)

        // The sign is taken off before grouping so that '-' never lands inside a digit group.
        val text = normalized.abs().toPlainString()
        val integerPart = text.substringBefore('.')
        val fractionPart = text.substringAfter('.')
        // Reversing, cutting into threes, joining and reversing again groups from the right:
        // "1234567" gives "765 432 1", which reverses to "1 234 567".
        val groupedInt = integerPart.reversed().chunked(3).joinToString(" ").reversed()

        // The sign is read after rounding, so "-0.001" rounds to 0.00 and shows no minus.
        val sign = if (normalized.signum() < 0) "-" else ""
        // "1234.00" renders as "1 234" and "1234.5" renders as "1 234,50".
        return if (fractionPart == "00") {
            "$sign$groupedInt"
        } else {
            "$sign$groupedInt,$fractionPart"
        }
    }

    /**
     * 按规则拼接货币：金额在前，符号在后，中间用不可断空格隔开。
     */
    fun formatWithCurrencySymbol(value: String, moneySymbol: String?): String {
        // A null or blank symbol falls back to "₽".
        val symbol = moneySymbol?.trim().orEmpty().ifEmpty { "₽" }.trim()
        val normalizedAmount = normalizeAmount(value)
        return "$normalizedAmount\u00A0$symbol"
    }

    fun isRubleCurrency(countryCode: String?, moneyUnit: String?, moneySymbol: String?): Boolean {
        return when {
            // A non-blank unit settles the answer by itself, even when the symbol is "₽". The
            // symbol is consulted only when the unit is blank, and the country only when both are
            // blank.
            !moneyUnit.isNullOrBlank() -> moneyUnit.endsWith("RUB")
            !moneySymbol.isNullOrBlank() -> moneySymbol.trim() == "₽"
            else -> countryCode?.endsWith("RU") == true
        }
    }
}
