/*
 * Holds two unrelated lambda bodies chosen by kind: kind 0 fills a hump-shaped path in a
 * DrawScope, and any other kind sets a User-Agent header on a Ktor default request. The receiver
 * is cast to the type its kind expects, so a mismatched receiver throws ClassCastException; both
 * branches return Unit.
 */
package com.lormeren.video.business.enhance.guide

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders

class EnhanceGuideLambda(private val kind: Int) : Function1<Any, Any?> {
    override fun invoke(receiver: Any): Any? {
        when (kind) {
            0 -> {
                receiver as DrawScope
                val width = receiver.size.width
                val height = receiver.size.height
                // A smooth hump across the full width, peaking at the top centre.
                val path = Path()
                path.moveTo(0f, height)
                val quarterWidth = width * 0.25f
                // For a 200 by 40 area, the path rises from (0,40) to the peak (100,0) with
                // controls at x=50, then falls to (200,40) with controls at x=150.
                path.cubicTo(quarterWidth, height, quarterWidth, 0f, width * 0.5f, 0f)
                val threeQuarterWidth = width * 0.75f
                path.cubicTo(threeQuarterWidth, 0f, threeQuarterWidth, height, width, height)
                path.close()
                receiver.drawPath(path, colorHighlight)
            }

            else -> {
                // Default User-Agent header for every HTTP request.
                receiver as DefaultRequest.DefaultRequestBuilder
                receiver.header(HttpHeaders.UserAgent, "AirVid-Android/2.2.3")
            }
        }
        return Unit
    }


}
