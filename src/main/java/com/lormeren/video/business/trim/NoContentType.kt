package com.lormeren.video.business.trim

/**
 * Content type provider that gives no content type for any item.
 */
object NoContentType : (Any?) -> Nothing? {
    /**
     * Always null for any item, so every item gets the same content type.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
