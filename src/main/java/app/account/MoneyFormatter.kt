package app.account

import java.math.BigDecimal

object MoneyFormatter {
    fun formatCentsAsMoney(cents: Long): String {
        var scale = 2
        // each trailing zero of the cent value drops one decimal place, at most two
        val centsStr = cents.toString()
        var index = centsStr.length - 1
        // Worked values: 1234 gives 12.34, 1510 gives 15.1, 1500 gives 15, and 0 gives 0.0.
        while (-1 < index && scale > 0) {
            val ch = centsStr.getOrNull(index)
            if (ch == null || ch != '0') break
            scale--
            index--
        }
        val bd = BigDecimal(cents).divide(BigDecimal(100.0), scale, BigDecimal.ROUND_UP)
        return SystemUtils2.formatNumber(bd)
    }
}
