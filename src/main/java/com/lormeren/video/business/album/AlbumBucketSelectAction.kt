/*
 * Serves two callbacks selected by kind. Kind 0 treats screen as an AlbumScreen: it hides the
 * bucket list, selects the tapped bucket with the screen's media type and permissions, and returns
 * Unit. Any other kind passes screen as a String and the argument as an AnalyticsEventBuilder to
 * logEditFuncEvent and returns its result.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.home.HomeScreenStateHolder
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AlbumBucketSelectAction(private val screen: Any, private val kind: Int) : (Any) -> Any? {

    override fun invoke(bucketItem: Any): Any? {
        return when (kind) {
            0 -> {
                with(screen as AlbumScreen) {
                    albumStateHolder.setBucketListVisible(false)
                    albumStateHolder.selectBucketItem(
                        bucketItem as BucketItem, mediaType, permissions
                    )
                }
                Unit
            }
            else -> {
                HomeScreenStateHolder.logEditFuncEvent(
                    screen as String,
                    bucketItem as AnalyticsEventBuilder
                )
            }
        }
    }
}
