/*
 * Content-type function for lazy items: it looks up items[index], then yields null for every
 * index.
 */
package com.lormeren.video.business.home

/**
 * `items(contentType = …)`：`(Int) -> Any?`。
 */
private class ItemContentTypeFunction(
    private val items: List<ProjectItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
