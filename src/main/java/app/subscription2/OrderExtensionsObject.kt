package app.subscription2

import billing.model.ProductListData

/**
 * The product helpers of OrderExtensions.kt for callers that call them as
 * OrderExtensions.x(product), Kotlin and Java alike.
 */
object OrderExtensions {
    @JvmStatic fun getOrderTitle(product: ProductListData.ListData): String = product.getOrderTitle()
    @JvmStatic fun getSubscriptionTitle(product: ProductListData.ListData): String = product.getSubscriptionTitle()
    /** Money symbol of the promoted price; the same value as getSubscriptionTitle. */
    @JvmStatic fun getPriceSymbol(product: ProductListData.ListData): String = product.getSubscriptionTitle()
    @JvmStatic fun indexOfDefaultItem(data: ProductListData): Int = data.indexOfDefaultItem()
    @JvmStatic fun getDiscountLabel(product: ProductListData.ListData): String = product.getDiscountLabel()
    @JvmStatic fun isFreeTrial(product: ProductListData.ListData): Boolean = product.isFreeTrial()
    @JvmStatic fun getIntroText(product: ProductListData.ListData): String = product.getIntroText()
    @JvmStatic fun getDiscountText(product: ProductListData.ListData): String = product.getDiscountText()
    @JvmStatic @JvmOverloads
    fun formatPrice(product: ProductListData.ListData, isTrial: Boolean = false): String = product.formatPrice(isTrial)
    @JvmStatic fun formatTrialPrice(product: ProductListData.ListData): String = product.formatTrialPrice()
    /** The price of one unit (single price), shown per coinSingularValue as the credit cards do. */
    @JvmStatic fun formatOriginalPrice(product: ProductListData.ListData): String = product.formatMonthlyPrice()
    @JvmStatic fun formatMonthlyPrice(product: ProductListData.ListData): String = product.formatMonthlyPrice()
    @JvmStatic fun getDescription(product: ProductListData.ListData): String = product.getDescription()
    @JvmStatic fun getName(product: ProductListData.ListData): String = product.getName()
    @JvmStatic fun getProductId(product: ProductListData.ListData): String = product.getName()
    @JvmStatic fun status(product: ProductListData.ListData): Int = product.getStatus()
    @JvmStatic fun getFirstItem(product: ProductListData.ListData): ProductListData.PromotionData? = product.getFirstItem()
    @JvmStatic fun offerType(product: ProductListData.ListData): Int = product.getFirstItemType()
    @JvmStatic fun getPlatformConfig(product: ProductListData.ListData): ProductListData.OuterShowChannel? = product.getPlatformConfig()
    @JvmStatic fun isPromotion(product: ProductListData.ListData): Boolean = product.isPromotion()
}
