/*
 * Builds the display price text for a product and resolves which add-on of a main product is
 * active. selectAddOn cleans the main product's add-on list with ValidProductPredicate and
 * ProductIdMapper. It then either returns a new product merged from the main product and the
 * matching add-on, or marks the main product itself with add-on metadata and returns it.
 */
package app.payment

import app.pricing.PriceFormatter
import billing.model.ProductListData
import price.PriceTextBuilder

object AddOnUtils {

    @JvmStatic
    fun formatProductText(product: ProductListData.ListData): String {
        val price = PriceTextBuilder.formatPrice(product, 6).trim()
        // Blank formatted text short-circuits to an empty string, so PriceFormatter is only called
        // with non-blank text.
        if (price.isBlank()) return ""

        return PriceFormatter.formatProductPrice(price, product)
    }

    @JvmStatic
    fun selectAddOn(
        selectedAddOnProductId: String,
        mainProduct: ProductListData.ListData
    ): ProductListData.ListData {
        // Invalid add-ons are dropped before deduplication, and distinctBy keeps the first entry
        // for each trimmed id, so a later duplicate with different data is ignored.
        val products: List<ProductListData.ListData> =
            mainProduct.addOn?.products.orEmpty().asSequence()
                .filter(ValidProductPredicate())
                .distinctBy(ProductIdMapper())
                .toList()
        val selectedAddOnProductIdTrimmed = selectedAddOnProductId.trim()
        val selectedAddOn = products.firstOrNull { product ->
            product.productId.trim() == selectedAddOnProductIdTrimmed
        }

        if (selectedAddOnProductIdTrimmed.isNotBlank() && selectedAddOn != null) {
            // This cannot fail here, since the predicate rejected every add-on with a null price.
            val price = requireNotNull(selectedAddOn.price)
            // An extra that only holds default values falls back to the main product's
            val extra = selectedAddOn.extra.takeUnless {
                !it.hidden && it.visible && it.text.isBlank() && it.textColor.isBlank() && !it.highlighted &&
                    it.backgroundColor.isBlank() && it.iconUrl.isBlank() && it.linkUrl.isBlank() && it.type == 0
            }
            // The result is a copy of the main product carrying the add-on's fields. Nested
            // add-ons and related products are cleared and the flags are reset. Agreement,
            // promotion and extra fall back to the main product's values when the add-on lacks
            // them, and a missing price detail is built from the price.
            val merged = mainProduct.copy(
                productId = selectedAddOn.productId.trim(),
                title = selectedAddOn.title.trim(),
                description = selectedAddOn.description,
                retainPopupCode = selectedAddOn.retainPopupCode,
                duration = selectedAddOn.duration,
                durationUnit = selectedAddOn.durationUnit,
                introText = selectedAddOn.introText,
                introSubText = selectedAddOn.introSubText,
                tagText = selectedAddOn.tagText,
                tagColor = selectedAddOn.tagColor,
                price = price.copy(),
                originalPrice = selectedAddOn.originalPrice?.copy(),
                priceDetail = selectedAddOn.priceDetail?.copy() ?: ProductListData.PriceDetail(
                    price.amount,
                    price.currency,
                    price.currencySymbol,
                    price.amountText,
                    price.originalAmount,
                    price.originalAmountText,
                    price.unit,
                    "",
                    true,
                    ""
                ),
                benefits = selectedAddOn.benefits,
                agreement = selectedAddOn.agreement?.copy() ?: mainProduct.agreement?.copy(),
                addOn = null,
                promotion = selectedAddOn.promotion?.copy() ?: mainProduct.promotion?.copy(),
                relatedProducts = emptyList(),
                style = selectedAddOn.style,
                groupId = selectedAddOn.groupId,
                extra = extra?.copy() ?: mainProduct.extra.copy(),
                flags = ProductListData.Flags(0)
            )
            merged.hasAddOn = true
            merged.isAddOnSelected = true
            // hostProductId keeps the main product's untrimmed id, while addOnProductId holds the
            // trimmed add-on id.
            merged.hostProductId = mainProduct.productId
            merged.addOnProductId = merged.productId
            merged.addOnGroupId = merged.groupId
            merged.addOnSource = ""
            return merged
        }

        val firstAddOn = products.firstOrNull()
        // This path mutates and returns the caller's own main product. It is reached when the
        // selection is blank or matches no valid add-on, and it records the first valid add-on's
        // untrimmed id and group as the default.
        mainProduct.hasAddOn = firstAddOn != null
        mainProduct.isAddOnSelected = false
        mainProduct.hostProductId = mainProduct.productId
        mainProduct.addOnProductId = firstAddOn?.productId ?: ""
        mainProduct.addOnGroupId = firstAddOn?.groupId ?: ""
        mainProduct.addOnSource = ""
        return mainProduct
    }
}
