/*
 * Runs an AIGC task for a RalmeVel request as a flow of parse results, and turns local video items
 * into uploadable Uri resources. runFlow builds a fresh request factory for each request and wraps
 * its execute call in a cold flow moved onto the IO dispatcher, handing it the session, image
 * cache path, monitor context and the gateway itself. The raw-result summary turns a response into
 * a single log line, and the resource helper picks a file extension for upload.
 */
package com.lormeren.video.business.ralmevel

import android.webkit.MimeTypeMap
import appcontext.AppContextHolder
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.resource.CachingImageTransformation
import com.renvozo.library.mtaigc.resource.UriAigcResource
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Locale

class RalmeVelMtaigcGateway {
    val requestMapper = RalmeVelParser
    internal val retryPolicy = RalmeVelVideoCompressor()

    fun runFlow(
        session: MtAigcSession,
        request: RalmeVelTaskRequest,
        imageCachePath: String?,
        monitorContext: CloudFunctionMonitorContext?,
    ): Flow<RalmeVelParseResult> {
        val requestFactory = RalmeVelAigcRequestFactory(request)
        // Nothing runs until the flow is collected; each collection calls execute again and
        // re-emits all of its results.
        return flow {
            // this@RalmeVelMtaigcGateway names the gateway, not the FlowCollector receiver of the
            // flow block.
            emitAll(requestFactory.execute(session, request, imageCachePath, monitorContext, this@RalmeVelMtaigcGateway))
        }.flowOn(Dispatchers.IO)
    }

    // Short description of the raw AIGC status, for logging
    fun progressOfRawResult(response: MtAigcResponse): String =
        if (response.rawResult != null) {
            "rawStatus=${response.rawResult?.status}, rawProgress=${response.rawResult?.progress}, forecastTime=${response.rawResult?.forecastTime}, serverResponseLength=${response.rawResult?.serverResponse?.length ?: 0}, hasResult=${response.rawResult?.result != null}"
        } else {
            "rawResult=null"
        }

    // Converts the local media item back into an AIGC Uri resource.
    internal fun createUriResource(
        item: MediaItem.VideoItem,
        cachingImageTransformation: CachingImageTransformation?,
    ): UriAigcResource {
        val uri = item.uri
        // Extension from the last path segment, else from the MIME type, else mp4
        val extension = uri.lastPathSegment
            ?.substringAfterLast('.', "")
            ?.lowercase(Locale.ROOT)
            ?.takeUnless { it.isBlank() }
            ?: run {
                // Example: a content uri ending in 1234 has no dot, so the extension comes from
                // its MIME type, such as video/mp4 giving mp4; an unknown or null type also ends
                // as mp4.
                val type = AppContextHolder.getContext().contentResolver.getType(uri)
                val mimeExtension = type?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
                (mimeExtension?.lowercase(Locale.ROOT) ?: "").ifBlank { "mp4" }
            }
        // transformUri is set to true before returning, so the transformation reads the uri itself
        // (no local copy first).
        return UriAigcResource(
            item.uri,
            cachingImageTransformation,
            UploadParams(extension),
        ).apply { transformUri = true }
    }
}
