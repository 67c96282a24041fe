/*
 * Collects a boolean flow and, on each true value, reinitialises the album buckets for the home
 * screen's current media type, passing null as the second argument.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.FlowCollector

class AlbumBucketInitCollector(
    private val screen: HomeScreen,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) {
            return
        }
        screen.albumStateHolder.initBuckets(
            mediaType = screen.homeScreenStateHolder.currentMediaType.value,
            null,
        )
    }
}
