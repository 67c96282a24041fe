/*
 * Wraps a callback as a function object that passes each selected share platform to it.
 */
package com.lormeren.video.dialog

import com.lormeren.video.business.save.SharePlatform

class SharePlatformHandler(
    private val onPlatformSelected: (SharePlatform) -> Unit
) : (SharePlatform) -> Unit {
    /**
     * Every call is forwarded unchanged, repeated selections included.
     */
    override fun invoke(sharePlatform: SharePlatform) {
        onPlatformSelected(sharePlatform)
    }
}
