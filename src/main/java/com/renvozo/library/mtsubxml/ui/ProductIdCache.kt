package com.renvozo.library.mtsubxml.ui

/**
 * 按 kindId 缓存商品 ID
 */
class ProductIdCache {

    @JvmField
    val productIds: MutableMap<Int, String> = LinkedHashMap()

    fun getProductId(kindId: Int): String {
        return productIds[kindId]?.takeIf { it.isNotBlank() }.orEmpty()
    }

}
