/*
 * Suspends until the album repository's current media is non-null, then returns that item's URI.
 */
package com.lormeren.video.business.rmbg

import android.net.Uri
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class RemoveBgUriLoader(
    private val holder: RemoveBgStateHolder
) {

    suspend fun loadUri(): Uri {
        return holder.albumRepository.currentMedia.filterNotNull().first().uri
    }
}
