/*
 * Only forwards to preparePreviewFrame on the state holder.
 */
package com.lormeren.video.business.editor

internal suspend fun VideoStudioStateHolder.initMediaKitPreviewFrameBody() {
    preparePreviewFrame()
}
