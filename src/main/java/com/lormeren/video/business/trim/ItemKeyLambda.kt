package com.lormeren.video.business.trim

/**
 * Maps an index to the key of the item at that position.
 */
internal class ItemKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    /**
     * An index outside items throws IndexOutOfBoundsException before key runs.
     */
    override operator fun invoke(index: Int): Any =
        key.invoke(items[index])
}
