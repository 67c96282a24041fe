/*
 * Prepares product lists for display and turns amounts into price text. applyDiscounts changes the
 * request in place: it repairs every product's fields, lowers the SDK countdown, and copies
 * red-envelope promotion data onto first-tab products. The formatting functions resolve a symbol
 * and a unit from the product. Ruble amounts then go through MoneyFormatter with the symbol placed
 * after the amount, and other amounts get the symbol before or after depending on the country.
 * buildStyledPrice reassigns the object's shared span fields on every call before attaching them.
 */
package app.pricing

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import app.account.SystemUtils2
import appcontext.AppContextHolder
import app.subscription2.OrderExtensions
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.widget.RedEnvelopeDialog
import util.StringUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * 价格格式化工具类。
 *
 * 功能：
 * - 处理货币符号拼接与格式化（俄罗斯卢布等特殊币种）
 * - 构建带字号分层效果的价格文本（大数字 + 小货币符号）
 * - 价格四舍五入
 * - 货币单位处理（后缀国家如 TH/TR/VN/NO/SE/FI/MN）
 */
object PriceFormatter {

    // 价格文本的字号 Span（用于区分大数字与小货币符号）
    private var numSpan: AbsoluteSizeSpan = AbsoluteSizeSpan(40, true)
    /**
     * Both span fields are object-wide state, and buildStyledPrice replaces them with new
     * instances on each call.
     */
    private var unitSpan: AbsoluteSizeSpan = AbsoluteSizeSpan(20, true)

    /**
     * 应用通用折扣配置
     */
    fun applyDiscounts(request: ProductListsData, bizCode: String) {
        // Fields are repaired on products in every tab before any product is read below.
        request.productList.flatMap { it.products }.forEach { product ->
            with(ProductFieldFixer) { product.fixProductFields() }
        }

        // Only the first tab's products take part in the countdown and red-envelope steps. With no
        // tabs, the method returns after the field repair.
        val firstProducts = request.productList.firstOrNull()?.products ?: return
        //定义倒计时
        firstProducts.forEach {
            // A countdown of 0 means none, and sdkCountdown only ever decreases. For example, a
            // start of 600 with products at 300, 0 and 120 ends at 120; a start of 0 is never
            // replaced.
            if (it.countdownTime != 0L) {
                if (request.sdkCountdown > it.countdownTime) {
                    request.sdkCountdown = it.countdownTime
                }
            }
        }
        // A blank topTitle skips the whole promotion step.
        if (request.redEnvelopePromotion.topTitle.isNotBlank()) {
            // 仅保留类型为 1~4 的红包
            request.redEnvelopePromotion.redEnvelopePromotionList =
                request.redEnvelopePromotion.redEnvelopePromotionList?.filter { data ->
                    data.envelopeType in 1..4
                }
            // 不满足红包弹窗展示条件时直接返回
            AppContextHolder.appContext?.let {
                // If the cache says not to show, the method returns after filtering but before
                // tagging any product. With no app context the check is skipped and tagging goes
                // ahead.
                if (!RedEnvelopeDialog.RedEnvelopeCache.shouldShow(
                        it,
                        request.redEnvelopePromotion,
                        bizCode + request.hitUserLayerCode
                    )
                ) {
                    return
                }
            }
            firstProducts.forEach { data ->
                request.redEnvelopePromotion.redEnvelopePromotionList?.forEach {
                    // Each matching envelope overwrites the product's red-packet fields, so when
                    // several envelopes match the same product the last one wins.
                    if (it.productId == data.productId) {
                        data.enableSdkRedPacket()
                        data.sdkRedPacketType = it.envelopeType
                        // A missing animation type defaults to 1.
                        data.sdkPromoteAnimationType = it.promoteAnimationType ?: 1
                        // The promotion price is the envelope's promotionNum plus its
                        // promoteProductPrice, for example 100 + 500 gives 600.
                        data.sdkPromotionPrice =
                            it.promotionNum.toLong() + it.promoteProductPrice
                    }
                }
            }
        }
    }

    /**
     * 格式化商品价格为字符串。
     * @param amount 原始价格
     * @param product 用于提取币种信息的商品数据
     * @return 带货币符号的最终价格文本
     */
    fun formatProductPrice(amount: String, product: ProductListData.ListData): String {
        val originProductPrice = product.productPrice
        val originPromoteProductPrice = product.promoteProductPrice
        // Symbol priority is the subscription title first, then productPrice.moneySymbol, then
        // product.moneySymbol, with a blank value falling through to the next.
        var symbol: String = OrderExtensions.getSubscriptionTitle(product)
        if (symbol.isBlank()) {
            symbol = originProductPrice?.moneySymbol ?: ""
            if (symbol.isBlank()) {
                symbol = product.moneySymbol
            }
        }
        val countryCode = product.countryCode
        // Unit priority is the promoted price's unit, then productPrice's unit, then the product's
        // own unit.
        var moneyUnit: String? = originPromoteProductPrice?.moneyUnit ?: ""
        if (moneyUnit.isNullOrBlank()) {
            moneyUnit = originProductPrice?.moneyUnit?.takeIf { it.isNotBlank() }
                ?: product.moneyUnit
        }
        return formatAmount(amount, symbol, countryCode, moneyUnit ?: "")
    }


    /**
     * 统一金额展示：
     * - 默认按前缀币种显示：S + N
     * - 部分国家后缀币种：N + S
     * - 已经自带符号时不重复追加
     */
    fun formatAmount(
        amount: String,
        moneySymbol: String,
        countryCode: String,
        moneyUnit: String = ""
    ): String {
        // A blank amount yields an empty string, and a blank symbol returns the amount untouched.
        if (amount.isBlank()) return ""
        if (moneySymbol.isBlank()) return amount
        // The trimmed symbol is used only for matching. The concatenation below uses the untrimmed
        // moneySymbol and adds no space, so TR gives "30" + "TL" as "30TL".
        val symbol = moneySymbol.trim()

        // 俄罗斯币种：去掉已有符号后统一为「金额 + 符号」
        if (MoneyFormatter.isRubleCurrency(countryCode, moneyUnit, moneySymbol)) {
            // Stripping the symbol from either end makes "₽ 1234" and "1234 ₽" both come out as "1
            // 234", followed by a no-break space and "₽".
            val amountOnly = amount.trim()
                .removePrefix(symbol)
                .removeSuffix(symbol)
                .trim()
            return MoneyFormatter.formatWithCurrencySymbol(amountOnly, symbol)
        }

        // 已包含货币符号时直接使用原始字符串
        if (amount.trim().startsWith(symbol) || amount.trim().endsWith(symbol)) {
            // A non-ruble amount that already starts or ends with the symbol is returned
            // untrimmed.
            return amount
        }
        // 后缀币种金额（如泰国 baht、土耳其等）：金额 + 符号
        return if (isSuffixCountry(countryCode)) {
            "${amount}${moneySymbol}"
        } else {
            "${moneySymbol}${amount}"
        }
    }


    /** 无国家码时默认前缀币种 */
    fun formatAmountNoCountry(price: String, moneySymbol: String, moneyUnit: String = ""): String {
        // An empty country code is never a suffix country, so non-ruble prices go symbol first.
        // Ruble prices are still detected through the unit or the symbol.
        return formatAmount(price, moneySymbol, "", moneyUnit)
    }

    /**
     * 按商品信息拼接价格展示。
     */
    fun formatPriceForProduct(amount: String, product: ProductListData.ListData): String {
        var symbol: String = OrderExtensions.getSubscriptionTitle(product)
        if (symbol.isBlank()) {
            symbol = product.productPrice?.moneySymbol ?: ""
            if (symbol.isBlank()) {
                symbol = product.moneySymbol
            }
        }
        // Country and unit are ignored here; the result always goes through MoneyFormatter, which
        // places the amount first and falls back to ₽ for a blank symbol.
        return MoneyFormatter.formatWithCurrencySymbol(amount, symbol)
    }

    /**
     * 基于单个商品构建价格 Span（大数字 + 小货币符号）。
     * @param price 价格（分为单位，如 2988 表示 ¥29.88）
     * @param maxNum 价格文本最大长度
     * @param currency 货币符号，如 "¥"
     */
    fun buildStyledPrice(price: Int, maxNum: Int, currency: String): CharSequence {
        var num: String = price.toString()
        var remain = 2
        var i = num.lastIndex
        // Counts up to two trailing zeros to pick the scale: 2988 keeps 2 decimals (29.88), 2990
        // keeps 1 (29.9) and 3000 keeps 0 (30).
        while (i > -1 && remain > 0) {
            if (num.getOrNull(i) == '0') {
                remain--
                i--
            } else {
                break
            }
        }
        num =
            SystemUtils2.formatNumber(BigDecimal(price).divide(BigDecimal(100.0), remain, RoundingMode.UP))
        if (AppContextHolder.language == "es") {
            num = StringUtils.concat(" ", num)
        }
        // Only the symbol decides the ruble case here, with no country or unit.
        val isRubleCurrency = MoneyFormatter.isRubleCurrency(null, null, currency)
        // A Turkish UI or a ruble symbol produces plain text with the number first. Everything
        // else produces spanned text with the symbol first.
        return if (!(AppContextHolder.language == "tr" || isRubleCurrency)) {

            val sb = SpannableStringBuilder(currency + num)
            // 数字用大字号，货币符号用小字号
            if (maxNum == 6) {
                // For maxNum 6 the sizes are 24/16 dp, dropping to 20/10 when the combined text is
                // longer than 6 characters. Any other maxNum uses 40/20, dropping to 24/16 when
                // the text is too long.
                numSpan = AbsoluteSizeSpan(24, true)
                unitSpan = AbsoluteSizeSpan(16, true)
                if ((currency + num).length > maxNum) {
                    numSpan = AbsoluteSizeSpan(20, true)
                    unitSpan = AbsoluteSizeSpan(10, true)
                }
            } else {
                numSpan = AbsoluteSizeSpan(40, true)
                unitSpan = AbsoluteSizeSpan(20, true)
                if ((currency + num).length > maxNum) {
                    numSpan = AbsoluteSizeSpan(24, true)
                    unitSpan = AbsoluteSizeSpan(16, true)
                }
            }

            // The symbol gets the small span and the digits get the large one. EXCLUSIVE_INCLUSIVE
            // lets text inserted at a span's end join that span.
            sb.setSpan(unitSpan, 0, currency.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            sb.setSpan(
                numSpan,
                currency.length,
                currency.length + num.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            sb
        } else {
            if (isRubleCurrency) {
                // normalizeAmount re-parses the number to group thousands and use a comma decimal
                // mark, and the no-break space keeps the number and the ruble sign together.
                num = MoneyFormatter.normalizeAmount(num) + "\u00A0"
            }
            val resultString = num + currency
            resultString
        }
    }

    /**
     * 将金额除以 100 后安全地向上取整到整数或两位小数。
     * - 先转 String，避免二进制浮点误差（如 0.1f 的精度问题）
     * - 若小数位截断后都是 0，则只返回整数部分
     */
    fun roundPrice(amount: Float): Float {
        // 1. 先用 String 做一次“视觉”四舍五入，拿到最多两位小数
        val roundedStr = String.format(Locale.US, "%.2f", amount)
        // 2. 用 BigDecimal 做最终精确取整
        val dec = BigDecimal(roundedStr)
            .divide(BigDecimal(100), 4, RoundingMode.UP) // 支持后4位精确度
            .stripTrailingZeros()

        // The value is printed with two decimals, divided by 100 at scale 4 rounding up, and
        // stripped of trailing zeros. 1234.5 gives 12.345 and then 12.35. 3000 strips to 3E+1,
        // whose negative scale takes this branch and returns 30.
        val scaled = if (dec.scale() <= 0) {
            // 纯整数
            dec.setScale(0, RoundingMode.UNNECESSARY)
        } else {
            // 小数，保留两位并向上取整
            dec.setScale(2, RoundingMode.UP)
        }

        // The conversion to Float goes through the decimal string.
        return BigDecimal(scaled.toString()).toFloat()
    }

    /** 价格单位在此类国家显示在数字后面（如 "30 TL"） */
    fun isSuffixCountry(countryCode: String): Boolean = when (countryCode) {
        "TR", "SE", "FI", "NO", "VN", "TH", "MN" -> true
        else -> false
    }

    /**
     * 判断商品是否使用卢布计价
     */
    fun isRubleProduct(product: ProductListData.ListData): Boolean {
        // Follows the same unit and symbol fallback as formatProductPrice, with a blank value at
        // each level falling through to the next.
        val moneyUnit = product.promoteProductPrice?.moneyUnit.orEmpty()
            .ifBlank { product.productPrice?.moneyUnit.orEmpty() }
            .ifBlank { product.moneyUnit }
        var symbol: String = OrderExtensions.getSubscriptionTitle(product)
        if (symbol.isBlank()) {
            symbol = product.productPrice?.moneySymbol.orEmpty().ifBlank { product.moneySymbol }
        }
        return MoneyFormatter.isRubleCurrency(product.countryCode, moneyUnit, symbol)
    }


}
