/*
 * Content-type function that ignores its item and always answers null.
 */
package com.lormeren.video.business.home

private object HomeHorizontalNavigationNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
