package com.renvozo.library.mtsubxml.widget

/**
 * @param mainProductId 主商品Id
 * @param candidateProductId 加购的候选商品Id
 * @param addOnPaymentPrice 加购的候选商品的价格
 * @param mainPaymentPrice 主商品的价格
 */
data class ProductAddOnRetentionContent(
    val mainProductId: String,
    val candidateProductId: String,
    val addOnPaymentPrice: String,
    val mainPaymentPrice: String,
)
