/*
 * Chooses which product is preselected in a product list. Each helper first asks
 * getSelectedProductId for an entry whose entranceBizCode matches the list key and whose product
 * id is not blank. Only when none exists does it fall back to a trimmed default id. The helpers
 * differ in whether that id must appear in productListData and in what they return, and
 * buildSelectionJson serialises the usable entries with Gson.
 */
package app.pricing

import app.subscription2.OrderExtensions
import billing.model.ProductListData
import com.google.gson.Gson
import com.renvozo.library.mtsubxml.DefaultProductsSelection

/**
 * 商品选中逻辑
 */

/**
 * 获取当前选择 业务上商品Id
 */
internal fun getSelectedProductId(
    productListId: String,
    defaultProductsSelectionList: List<DefaultProductsSelection>
): String = defaultProductsSelectionList
    .firstOrNull {
        // The first matching entry wins, so later entries for the same code are ignored, and no
        // match gives an empty string.
        it.entranceBizCode == productListId && it.selectProductId.isNotBlank()
    }
    ?.selectProductId
    .orEmpty()

/**
 * 获取选中的商品Id；未选中时使用配置的默认商品Id（需存在于商品列表中）
 */
internal fun resolveDefaultProductId(
    defaultSelections: List<DefaultProductsSelection>,
    currentKey: String,
    activityDefaultProductId: String,
    productListData: ProductListData
): String {
    // A selected id is returned without checking that the list contains it; only the default id is
    // checked.
    val selectedProductId =
        getSelectedProductId(currentKey, defaultSelections)
    if (selectedProductId.isNotBlank()) {
        return selectedProductId
    }

    val configuredDefaultProductId = activityDefaultProductId.trim()

    return if (configuredDefaultProductId.isBlank()) {
        ""
    } else {
        // The trimmed default is returned only if some product has that id, otherwise an empty
        // string. Example: default " p1 " matches product id "p1" and returns "p1".
        productListData.data
            .firstOrNull { product ->
                OrderExtensions.getProductId(product) == configuredDefaultProductId
            }?.let { configuredDefaultProductId }
            .orEmpty()
    }
}

internal fun findSelectedIndex(
    defaultSelections: List<DefaultProductsSelection>,
    currentKey: String,
    activityDefaultProductId: String,
    productListData: ProductListData
): Int? {
    val selectedProductId =
        getSelectedProductId(currentKey, defaultSelections)

    // Unlike resolveDefaultProductId, a selected id missing from the list falls through to the
    // default. Example: selection "p2" with product ids [p1, p2] gives 1, and with [p1, p3] and
    // default "p1" it gives 0.
    if (selectedProductId.isNotBlank()) {
        val selectedIndex = productListData.data
            .indexOfFirst { OrderExtensions.getProductId(it) == selectedProductId }
        if (selectedIndex >= 0) return selectedIndex
    }
    val defaultProductId = activityDefaultProductId.trim()

    if (defaultProductId.isBlank()) return null

    val defaultIndex = productListData.data
        .indexOfFirst { OrderExtensions.getProductId(it) == defaultProductId }

    // Null, not -1, signals that neither id is in the list.
    return defaultIndex.takeIf { it >= 0 }
}

/**
 * 获取选中的商品Id，未选中时返回去除首尾空白的默认商品Id
 */
internal fun getSelectedOrDefault(
    productListId: String,
    defaultProductsSelectionList: List<DefaultProductsSelection>,
    defaultProductId: String,
): String {
    val selectedProductId =
        getSelectedProductId(productListId, defaultProductsSelectionList)
    if (selectedProductId.isNotBlank()) {
        return selectedProductId
    }
    // The default is trimmed but not checked against any product list.
    return defaultProductId.trim()
}

/**
 * 该业务有选中商品时返回业务码，否则返回空串
 */
internal fun getBizCodeIfSelected(
    productListId: String,
    defaultProductsSelectionList: List<DefaultProductsSelection>,
): String {
    // The key itself is returned when a selection exists for it.
    return productListId
        .takeIf { getSelectedProductId(productListId, defaultProductsSelectionList).isNotBlank() }
        .orEmpty()
}

/**
 * 把业务码与商品Id均非空的选择项序列化为 JSON，没有时返回空串
 */
internal fun buildSelectionJson(
    defaultProductsSelectionList: List<DefaultProductsSelection>,
): String {
    // Entries with a blank biz code or a blank product id are dropped.
    val selections = defaultProductsSelectionList
        .mapNotNull { selection ->
            val bizCode = selection.entranceBizCode
                .takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val productId = selection.selectProductId
                .takeIf { it.isNotBlank() } ?: return@mapNotNull null
            ServerDefaultSelection(bizCode, productId)
        }
    // An empty string is returned rather than a JSON empty array when no entry survives.
    if (selections.isEmpty()) {
        return ""
    }
    return Gson().toJson(selections)
}
