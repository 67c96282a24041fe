/*
 * Pairs a URI with a container as given, nulls included, without any checks.
 */
package com.lormeren.video.business.ralmevel

import android.widget.FrameLayout

private class UriContainerPairer {
    suspend operator fun invoke(
        uri: String?,
        container: FrameLayout?,
    ): Pair<String?, FrameLayout?> = uri to container
}
