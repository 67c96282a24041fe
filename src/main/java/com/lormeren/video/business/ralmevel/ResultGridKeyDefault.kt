package com.lormeren.video.business.ralmevel

/**
 * Default content type of a result grid item: null for every item.
 */
class ResultGridKeyDefault : (Any?) -> Nothing? {
    /**
     * Returning null for every item gives all cells one shared content type, so any cell's
     * composition can be reused for another.
     */
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
