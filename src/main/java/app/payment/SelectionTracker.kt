/*
 * Records, per trimmed host product id, the last trimmed selected id and its source. A later
 * select for the same host replaces the entry but keeps its first insertion position in the map.
 */
package app.payment

import java.util.LinkedHashMap

 class SelectionTracker {
    data class Selection(val productId: String, val source: String)

    val selections = LinkedHashMap<String, Selection>()

    fun select(hostProductId: String, selectedProductId: String, source: String) {
        selections[hostProductId.trim()] = Selection(selectedProductId.trim(), source)
    }
}
