package com.lormeren.video.business.tutorials

/**
 * An index outside items still throws, because the item is read first.
 */
fun tutorialGuideTabContentType(items: List<Any?>): (Int) -> Any? {
    return { index ->
        // The item is read, but no content type is assigned.
        items[index]
        null
    }
}
