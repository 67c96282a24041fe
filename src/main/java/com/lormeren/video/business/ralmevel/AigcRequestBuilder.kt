/*
 * Returns a factory that turns an array of AIGC resources into a fast-clip request. The factory
 * wraps the holder's user input in a JSON object under "input" and attaches the pix and AIGC
 * headers before handing the request back.
 */
package com.lormeren.video.business.ralmevel

import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.resource.AigcResource
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun AigcRequestBuilder(inputHolder: RalmeVelTaskRequest): (Array<AigcResource>) -> MtAigcRequest =
    { resources ->
        val userInput = inputHolder.userInput
        val userInputJson = buildJsonObject {
            put("input", userInput)
        }.toString()
        MtAigcRequest(
            resources,
            "fast_clip",
            "cozeflow",
            "fast_clip",
            userInputJson
        ).also {
            it.addPixHeaders()
            it.applyAigcHeaders(
                "fast_clip_v2",
                AppContextHolder.getContext().getString(R.string.app_name),
            )
        }
    }
