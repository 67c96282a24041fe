/*
 * Returns null for every item, whatever argument it is given.
 */
package com.lormeren.video.dialog

object ItemsDefaultKeyLambda : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
