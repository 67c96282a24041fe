/*
 * Turns one billing product record into a UI model for its add-on selector, or null when no add-on
 * can be shown. Items come from the nested add-on product list when at least one entry survives
 * conversion; otherwise they come from the flat add-on list, already in display form. For nested
 * entries, each price text is chosen by walking a chain of sources from the add-on price object
 * down to the product's base price, and is passed through PriceFormatter. formatCents and
 * resolveMoneySymbol are helpers for that chain.
 */
package app.payment

import app.pricing.PriceFormatter
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import billing.model.ProductListData

/**
 * The title and items always come from the same source list, and the default selection is read
 * from those items.
 */
data class ProductAddOnUiModel(
    val title: String,
    val items: List<Item>,
    val defaultSelectedProductId: String?,
) {
    /**
     * Nested add-on items always get icon 0 and an empty iconType; only flat items carry their own
     * values.
     */
    data class Item(
        val productId: String,
        val mainText: String,
        val subText: String,
        val badgeText: String,
        val priceText: String,
        val strikethroughPriceText: String,
        val icon: Int,
        val iconType: String,
        val iconUrl: String,
        val defaultChecked: Boolean,
    )

    companion object {
        // Product-level currency symbol, falling back to the one of the base price.
        fun resolveMoneySymbol(product: ProductListData.ListData): String {
            val symbol = product.moneySymbol.trim()
            // A symbol of only whitespace counts as blank, so the base price's symbol is used; if
            // there is no base price, the result is an empty string.
            if (symbol.isBlank()) {
                return product.productPrice?.moneySymbol.orEmpty().trim()
            }
            return symbol
        }

        // Converts an amount in minor units (cents/kopecks) to a plain decimal string.
        fun formatCents(amount: Long): String {
            // Example: 1999 gives 19.99, and -150 gives -1.50. Dividing by 100 to two places is
            // exact, so HALF_UP never actually rounds.
            val value = BigDecimal(amount).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
            // Zero gets its own case so that it prints "0". Otherwise trailing zeros are stripped,
            // so 1990 gives "19.9" and 2000 gives "20", because toPlainString avoids the exponent
            // form.
            return (if (value.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else value.stripTrailingZeros())
                .toPlainString()
        }

        fun toUiModel(product: ProductListData.ListData): ProductAddOnUiModel? {
            // Entries with a blank id are dropped, and duplicate ids (compared after trimming)
            // keep only the first occurrence. Dedup runs before conversion, so a later duplicate
            // is not used even when the first one is later discarded.
            val fromAddOnDirect = (product.addOn?.products.orEmpty())
                .asSequence()
                .filter { addOnProduct -> addOnProduct.productId.isNotBlank() }
                .distinctBy { addOnProduct -> addOnProduct.productId.trim() }
                .toList()
                .mapNotNull { addOnProduct ->
                    val productId = addOnProduct.productId.trim()
                    // The display name wins, and the product name is the fallback; if both are
                    // blank, the item is discarded below.
                    val mainText = addOnProduct.showName.trim().ifBlank { addOnProduct.productName.trim() }
                    val addPrice = addOnProduct.addPrice
                    // The price sources are tried in order: formatPrice of the add-on price; then
                    // its no-symbol text or its cents; then priceShowText; then the add-on's own,
                    // and after that the base price's, no-symbol text or cents.
                    val priceText = run {
                        if (addPrice != null) {
                            // A non-blank formatted price always ends the search here, whether or
                            // not the currency is roubles.
                            val priceSpan = addPrice.formatPrice.trim().ifBlank { null }
                            if (priceSpan != null) {
                                val moneyUnit = addPrice.moneyUnit
                                val moneySymbol = addPrice.moneySymbol
                                // Rouble prices are rebuilt by the formatter; others are shown as delivered.
                                val isRub = when {
                                    // The currency unit decides first, so the unit "USD" with the
                                    // rouble symbol is not treated as roubles. The symbol is
                                    // checked only when the unit is blank, and the country code
                                    // only when both are blank.
                                    !moneyUnit.isNullOrBlank() -> moneyUnit.equals("RUB", ignoreCase = true)
                                    !moneySymbol.isNullOrBlank() -> moneySymbol.trim() == "\u20bd"
                                    else -> addOnProduct.countryCode.equals("RU", ignoreCase = true)
                                }
                                return@run if (isRub) {
                                    PriceFormatter.formatAmount(
                                        priceSpan,
                                        addPrice.moneySymbol,
                                        addOnProduct.countryCode,
                                        addPrice.moneyUnit,
                                    )
                                } else {
                                    priceSpan
                                }
                            }
                            // The delivered no-symbol text is preferred over cents. A price of
                            // zero or below gives no text, so the search falls through.
                            val formattedNoSymbol = when {
                                addPrice.formatPriceNoSymbol.isNotBlank() -> addPrice.formatPriceNoSymbol.trim()
                                addPrice.price > 0L -> formatCents(addPrice.price)
                                else -> ""
                            }
                            if (formattedNoSymbol.isNotBlank()) {
                                return@run PriceFormatter.formatAmount(
                                    formattedNoSymbol,
                                    addPrice.moneySymbol.orEmpty().trim(),
                                    addOnProduct.countryCode,
                                    addPrice.moneyUnit,
                                )
                            }
                        }
                        // A non-blank priceShowText is shown as delivered, without the formatter.
                        addOnProduct.priceShowText.trim().ifBlank { null } ?: run {
                            val basePrice = addOnProduct.productPrice
                            val formattedNoSymbol = when {
                                addOnProduct.formatPriceNoSymbol.isNotBlank() ->
                                    addOnProduct.formatPriceNoSymbol.trim()
                                addOnProduct.price > 0L -> formatCents(addOnProduct.price)
                                // This branch checks basePrice, then reads productPrice again,
                                // which is the same property. The branch after it compares the
                                // base cents against zero.
                                !basePrice?.formatPriceNoSymbol.isNullOrBlank() ->
                                    addOnProduct.productPrice?.formatPriceNoSymbol.orEmpty().trim()
                                (addOnProduct.productPrice?.price ?: 0L) > 0L ->
                                    formatCents(addOnProduct.productPrice?.price ?: 0L)
                                else -> ""
                            }
                            // The unit falls back to the base price's unit when the add-on's own
                            // unit is blank. This call is reached even when every source was
                            // empty, so formattedNoSymbol can be "".
                            PriceFormatter.formatAmount(
                                formattedNoSymbol,
                                resolveMoneySymbol(addOnProduct),
                                addOnProduct.countryCode,
                                addOnProduct.moneyUnit.ifBlank { addOnProduct.productPrice?.moneyUnit.orEmpty() },
                            )
                        }
                    }
                    // Items with a blank price are discarded, so the price chain decides whether
                    // an add-on is shown at all. The strikethrough text may stay blank.
                    if (productId.isBlank() || mainText.isBlank() || priceText.isBlank()) {
                        return@mapNotNull null
                    }
                    Item(
                        productId = productId,
                        mainText = mainText,
                        subText = addOnProduct.productDesc.trim(),
                        badgeText = addOnProduct.commonDesc.trim(),
                        priceText = priceText,
                        strikethroughPriceText = run {
                            // The original price in the add-on price object is tried first. If its
                            // own symbol is blank, the product-level symbol resolved above is used
                            // instead.
                            if (addPrice != null) {
                                val originalNoSymbol = when {
                                    addPrice.formatOriginalPriceNoSymbol.isNotBlank() -> addPrice.formatOriginalPriceNoSymbol.trim()
                                    addPrice.originalPrice > 0L -> formatCents(addPrice.originalPrice)
                                    else -> ""
                                }
                                if (originalNoSymbol.isNotBlank()) {
                                    return@run PriceFormatter.formatAmount(
                                        originalNoSymbol,
                                        addPrice.moneySymbol.orEmpty().trim()
                                            .ifBlank { resolveMoneySymbol(addOnProduct) },
                                        addOnProduct.countryCode,
                                        addPrice.moneyUnit,
                                    )
                                }
                            }
                            // The fallbacks mirror the current-price chain: delete-line text as
                            // delivered, then the add-on's original price, then the base price's
                            // original price.
                            addOnProduct.priceDeleteLineText.trim().ifBlank { null } ?: run {
                                val basePrice = addOnProduct.productPrice
                                val originalNoSymbol = when {
                                    addOnProduct.formatOriginalPriceNoSymbol.isNotBlank() ->
                                        addOnProduct.formatOriginalPriceNoSymbol.trim()
                                    addOnProduct.originalPrice > 0L -> formatCents(addOnProduct.originalPrice)
                                    !basePrice?.formatOriginalPriceNoSymbol.isNullOrBlank() ->
                                        addOnProduct.productPrice?.formatOriginalPriceNoSymbol.orEmpty().trim()
                                    (addOnProduct.productPrice?.originalPrice ?: 0L) > 0L ->
                                        formatCents(addOnProduct.productPrice?.originalPrice ?: 0L)
                                    else -> ""
                                }
                                PriceFormatter.formatAmount(
                                    originalNoSymbol,
                                    resolveMoneySymbol(addOnProduct),
                                    addOnProduct.countryCode,
                                    addOnProduct.moneyUnit.ifBlank { addOnProduct.productPrice?.moneyUnit.orEmpty() },
                                )
                            }
                        },
                        icon = 0,
                        iconType = "",
                        iconUrl = (addOnProduct.rightsIcon?.materialUrl ?: "").trim(),
                        defaultChecked = addOnProduct.selected,
                    )
                }

            // Flat entries need a non-blank id, main text and price after trimming. They are not
            // deduplicated and not reformatted.
            val fallbackItems = product.addOnProducts
                .asSequence()
                .filter { addOnProduct ->
                    addOnProduct.productId.trim().isNotEmpty() &&
                        addOnProduct.mainText.trim().isNotEmpty() &&
                        addOnProduct.addOnPrice.trim().isNotEmpty()
                }
                .map { addOnProduct ->
                    Item(
                        productId = addOnProduct.productId.trim(),
                        mainText = addOnProduct.mainText.trim(),
                        subText = addOnProduct.subText.trim(),
                        badgeText = addOnProduct.badgeText.trim(),
                        priceText = addOnProduct.addOnPrice.trim(),
                        strikethroughPriceText = addOnProduct.strikethroughPrice.trim(),
                        icon = addOnProduct.icon,
                        iconType = addOnProduct.iconType.trim(),
                        iconUrl = addOnProduct.iconUrl.trim(),
                        defaultChecked = addOnProduct.defaultChecked,
                    )
                }
                .toList()

            // The flat list is used only when no nested entry survived. The title is taken from
            // the same source, so nested items never get the flat title.
            val items = if (fromAddOnDirect.isNotEmpty()) fromAddOnDirect else fallbackItems
            val title =
                if (fromAddOnDirect.isNotEmpty()) {
                    product.addOn?.title.orEmpty().trim()
                } else {
                    product.addOnTitle.trim()
                }

            // An empty result means no add-on section, so no model is built with zero items.
            if (items.isEmpty()) return null
            // When several items are checked, the first one in list order wins; when none is
            // checked, no item is preselected.
            val defaultSelectedProductId = items.firstOrNull { it.defaultChecked }?.productId
            return ProductAddOnUiModel(
                title = title,
                items = items,
                defaultSelectedProductId = defaultSelectedProductId,
            )
        }
    }
}
