/*
 * Wraps an optional platform callback as a function; when the callback is null, a click does
 * nothing.
 */
package com.lormeren.video.business.editor.tab.share

import com.lormeren.video.business.save.SharePlatform

class SharePlatformClickHandler(val onPlatformClick : ((SharePlatform) -> Unit)?) : Function1<SharePlatform, Unit> {
    override fun invoke(sharePlatform: SharePlatform) {
        onPlatformClick?.invoke(sharePlatform)
    }
}
