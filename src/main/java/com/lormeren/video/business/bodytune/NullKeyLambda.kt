package com.lormeren.video.business.bodytune

/**
 * items 的默认 contentType：对任意项都返回 null
 */
object NullKeyLambda : Function1<Any?, Any?> {
    /**
     * The same null is returned for every item, so no two items differ by content type.
     */
    override fun invoke(item: Any?): Any? = null
}
