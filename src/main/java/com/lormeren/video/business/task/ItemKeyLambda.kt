/*
 * Maps an index in items to the key computed for that TaskGroup.
 */
package com.lormeren.video.business.task

class ItemKeyLambda(
    private val key: (TaskGroup) -> Any,
    private val items: List<TaskGroup>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
