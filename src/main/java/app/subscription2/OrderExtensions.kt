/*
 * Reads display values from a product list entry: texts from its checkbox and button explanation
 * with empty-string fallbacks, the default item index, descriptions, promotion and payment channel
 * data, and prices. The three price formatters prefer preformatted server text and otherwise turn
 * an integer cent amount into a decimal with as few places as its trailing zeros allow, then pass
 * it to SystemUtils2.formatNumber.
 */
package app.subscription2

import app.account.SystemUtils2
import billing.model.ProductListData
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.ui.PayPlatformHelper
import java.math.BigDecimal

/**
 * A null checkbox or a null explain both give an empty string.
 */
fun ProductListData.ListData.getOrderTitle(): String {
    val value = this.checkBox
    var explain: String? = null
    if (value != null) {
        explain = value.explain
    }
    return explain ?: ""
}

/**
 * Returns the promoted price's money symbol, or an empty string when the price or the symbol is
 * null.
 */
fun ProductListData.ListData.getSubscriptionTitle(): String {
    val priceData = this.promoteProductPrice
    var moneySymbol: String? = null
    if (priceData != null) {
        moneySymbol = priceData.moneySymbol
    }
    return moneySymbol ?: ""
}

/**
 * Returns the index of the first entry whose preferred is 1. With no such entry, or an empty list,
 * it returns 0, the same as when the first entry is preferred.
 */
fun ProductListData.indexOfDefaultItem(): Int {
    val productList = this
    val items = productList.data
    val iterator = items.iterator()
    var index = 0
    while (iterator.hasNext()) {
        val next = iterator.next()
        if (next.preferred == 1) {
            return index
        }
        index++
    }
    return 0
}

fun ProductListData.ListData.getDiscountLabel(): String {
    val buttonExplain = this.buttonExplain
    var extraExplain: String? = null
    if (buttonExplain != null) {
        extraExplain = buttonExplain.extraExplain
    }
    return extraExplain ?: ""
}

/**
 * True only when the checkbox exists and its protocolWords contains a non-whitespace character.
 */
fun ProductListData.ListData.isFreeTrial(): Boolean {
    return (this.checkBox?.protocolWords).isNullOrBlank().not()
}

fun ProductListData.ListData.getIntroText(): String {
    val checkBox = this.checkBox
    var linkWords: String? = null
    if (checkBox != null) {
        linkWords = checkBox.linkWords
    }
    return linkWords ?: ""
}

fun ProductListData.ListData.getDiscountText(): String {
    val buttonExplain = this.buttonExplain
    var mainExplain: String? = null
    if (buttonExplain != null) {
        mainExplain = buttonExplain.mainExplain
    }
    return mainExplain ?: ""
}

/**
 * Takes the first that applies: the up price's preformatted text for productTypeExtend 1, the
 * promotion text for a non-trial red packet of type 1 or 2, or the promoted price's preformatted
 * text. Failing all, it formats a cent amount chosen by the same rules.
 */
fun ProductListData.ListData.formatPrice(_isTrial: Boolean = false): String {

    if (this.productTypeExtend == 1 && upPrice.formatPriceNoSymbol.isNotBlank()) {
        return upPrice.formatPriceNoSymbol
    }

    // A trial skips the red packet price both here and in the cent fallback below.
    if (!_isTrial
        && this.sdkIsRedPacket && (this.sdkRedPacketType == 1 || this.sdkRedPacketType == 2)
        && this.sdkPromotionPriceFormat.isNotBlank()) {
        return this.sdkPromotionPriceFormat
    }

    val priceData = this.promoteProductPrice
    var formatPriceNoSymbol: String? = null
    if (priceData != null) {
        formatPriceNoSymbol = priceData.formatPriceNoSymbol
    }
    val formatted = formatPriceNoSymbol
    return if (formatted.isNullOrBlank().not()) {
        formatted ?: ""
    } else {
        val _price = if (_isTrial) {
            if (this.productTypeExtend == 1) {
                this.upPrice.price
            } else {
                this.promoteProductPrice?.price
            }
        } else {
            if (this.productTypeExtend == 1) {
                this.upPrice.price
            } else if (this.sdkIsRedPacket && (this.sdkRedPacketType == 1 || this.sdkRedPacketType == 2)) {

                sdkPromotionPrice
            } else {
                this.promoteProductPrice?.price
            }
        }
        // A missing price counts as 0 cents: "0" has one trailing zero, so scale 1 yields the
        // BigDecimal 0.0.
        val cents = _price ?: 0L
        val maxScale = 2
        val price = cents.toString()
        var index = price.lastIndex
        var scale = maxScale
        // Each trailing zero of the cent value removes one decimal place
        while (index > -1 && scale > 0) {
            val t: Char? = price.getOrNull(index)
            val isZero = t != null && t == '0'
            if (isZero) {
                scale--
                index--
            } else
                break
        }
        // Examples: 1234 keeps scale 2 for 12.34, 1990 drops to scale 1 for 19.9, and 1500 reaches
        // scale 0 for 15. Only trailing zeros lower the scale, so the division is exact and the
        // rounding mode argument never takes effect.
        val amount = BigDecimal(cents).divide(BigDecimal(100.0), scale, 0)
        SystemUtils2.formatNumber(amount)
    }
}

/**
 * Reads productPrice, not promoteProductPrice. Preformatted text wins unless it is null or
 * blank.
 */
fun ProductListData.ListData.formatTrialPrice(): String {


    val priceData = this.productPrice
    var formatPriceNoSymbol: String? = null
    if (priceData != null) {
        formatPriceNoSymbol = priceData.formatPriceNoSymbol
    }

    return if (formatPriceNoSymbol.isNullOrBlank()) {

        // Uses the same cent-to-decimal conversion as formatPrice, here on productPrice.price.
        val cents = productPrice?.price ?: 0L
        val maxScale = 2
        val price = cents.toString()
        var index = price.lastIndex
        var scale = maxScale
        // Each trailing zero of the cent value removes one decimal place
        while (index > -1 && scale > 0) {
            val t: Char? = price.getOrNull(index)
            val isZero = t != null && t == '0'
            if (isZero) {
                scale--
                index--
            } else
                break
        }
        val amount = BigDecimal(cents).divide(BigDecimal(100.0), scale, 0)
        SystemUtils2.formatNumber(amount)
    } else {
        formatPriceNoSymbol ?: ""
    }
}

/**
 * Uses productPrice's single price: its preformatted text unless null or blank, else singlePrice
 * in cents converted as in formatPrice. A null productPrice gives 0.0 before formatting.
 */
fun ProductListData.ListData.formatMonthlyPrice(): String {
    return if (this.productPrice?.formatSinglePriceNoSymbol.isNullOrBlank()) {

        val cents = productPrice?.singlePrice ?: 0L
        val maxScale = 2
        val price = cents.toString()
        var index = price.lastIndex
        var scale = maxScale
        // Each trailing zero of the cent value removes one decimal place
        while (index > -1 && scale > 0) {
            val t: Char? = price.getOrNull(index)
            val isZero = t != null && t == '0'
            if (isZero) {
                scale--
                index--
            } else
                break
        }
        val amount = BigDecimal(cents).divide(BigDecimal(100.0), scale, 0)
        SystemUtils2.formatNumber(amount)
    } else {
        this.productPrice?.formatSinglePriceNoSymbol ?: ""
    }
}

/**
 * Product type 4 with style 1 shows matingDesc, and every other combination shows productDesc.
 */
fun ProductListData.ListData.getDescription(): String {

    return if (this.productType == 4 && this.productStyle == 1) {
        this.matingDesc
    } else {
        this.productDesc
    }
}

fun ProductListData.ListData.getName(): String {


    return this.productId
}

fun ProductListData.ListData.getStatus(): Int {
    return this.productType
}

/**
 * getOrNull keeps a null or empty promotions list from throwing.
 */
fun ProductListData.ListData.getFirstItem(): ProductListData.PromotionData? {
    return this.promotions?.getOrNull(0)
}

/**
 * Gives 0 when there is no first promotion.
 */
fun ProductListData.ListData.getFirstItemType(): Int {
    return this.getFirstItem()?.promotionType ?: 0
}

/**
 * Tries the first promotion's channel, then the item's own. If neither is set, firstPayChannel 6
 * yields PayPlatformHelper.defaultPlatformInfo and every other value yields null, including 11.
 */
fun ProductListData.ListData.getPlatformConfig(): ProductListData.OuterShowChannel? {

    var oc = this.getFirstItem()?.outerShowChannel
    if (oc != null) {
        return oc
    }

    oc = this.outerShowChannel
    if (oc == null) {

        val tp = when (firstPayChannel) {
            6 -> OwnPayPlatform.ANTOM
            11 -> OwnPayPlatform.DUKPAY
            else -> null
        }

        return if (tp == OwnPayPlatform.ANTOM) {
            PayPlatformHelper.defaultPlatformInfo
        } else
            null
    }
    return oc
}

/**
 * A null checkbox counts as false.
 */
fun ProductListData.ListData.isAutoRenewable(): Boolean {

    return this.checkBox?.mustCheck ?: false
}

/**
 * A null checkbox counts as false.
 */
fun ProductListData.ListData.isPromotion(): Boolean {

    return this.checkBox?.showFlag ?: false
}
