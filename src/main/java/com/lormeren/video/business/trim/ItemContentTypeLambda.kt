package com.lormeren.video.business.trim

/**
 * Maps an index to the content type of the item at that position.
 */
internal class ItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {

    /**
     * An index outside items throws before contentType runs; a null type is returned as is.
     */
    override operator fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
