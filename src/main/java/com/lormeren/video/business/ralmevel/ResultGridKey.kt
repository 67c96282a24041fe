package com.lormeren.video.business.ralmevel

/**
 * Maps a grid index to the key of the result clip at that index.
 */
class ResultGridKey<T>(
    private val key: (T) -> Any, private val items: List<T>
) : (Int) -> Any {
    /**
     * Index must be within items, or this throws. Compose rejects duplicate keys in one grid.
     */
    override fun invoke(index: Int): Any {
        return key(this.items[index])
    }
}
