/*
 * Adapts an (index, item) key function to an index-only key lambda.
 */
package com.lormeren.video.business.tutorials

fun tutorialGuideTabKey(
    items: List<Any?>,
    key: (Int, Any?) -> Any
): (Int) -> Any {
    return { index ->
        key(index, items[index])
    }
}
