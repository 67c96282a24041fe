/*
 * Keeps distinct longs in insertion order: add scans linearly for a duplicate before appending,
 * and removeAt shifts later items left.
 */
package app.collection

/**
 * Lightweight ordered set of long values backed by a growable array.
 */
class LongSet {
    
    var items: LongArray = longArrayOf()
    var size: Int = 0
    
    fun add(value: Long) {
        for (i in 0 until size) {
            if (items[i] == value) return
        }
        if (size >= items.size) {
            // Capacity grows from zero as 1, 2, 4, 8, doubling each time it is full.
            items = items.copyOf(maxOf(size + 1, items.size * 2))
        }
        items[size++] = value
    }
    
    fun removeAt(index: Int) {
        // An index at or beyond size is ignored.
        if (index < size) {
            for (i in index until size - 1) {
                items[i] = items[i + 1]
            }
            size--
        }
    }
}
