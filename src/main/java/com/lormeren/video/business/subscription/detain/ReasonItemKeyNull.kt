/*
 * A function object that ignores its argument and returns null.
 */
package com.lormeren.video.business.subscription.detain

object ReasonItemKeyNull: (Any?) -> Any?{
    override fun invoke(p1: Any?): Any? {
       return null
    }
}
