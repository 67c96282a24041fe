/*
 * Gives every item the same null content type, so all rows share one type.
 */
package com.lormeren.video.business.enhance.video

object NullContentType : (Any?) -> Nothing? {
    operator override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
