/*
 * Returns null for every item, whatever value it is given.
 */
package com.lormeren.video.business.task

object NullItemLambda : (Any) -> Any? {
    override fun invoke(item: Any): Nothing? = null
}
