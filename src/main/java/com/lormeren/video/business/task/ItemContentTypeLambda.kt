/*
 * Maps an index in items to the content type of the TaskGroup there.
 */
package com.lormeren.video.business.task

class ItemContentTypeLambda(
    private val contentType: (TaskGroup) -> Any?,
    private val items: List<TaskGroup>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
