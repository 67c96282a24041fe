/*
 * Wraps two unrelated callbacks in one two-argument function, chosen by the constructor used: a
 * composable renderer for one repair item, invoked with a Composer, and a factory that builds an
 * MtAigcRequest from token type and path strings. The branch fixes how the three Any? fields and
 * both arguments are cast, so passing the other branch's argument types throws ClassCastException.
 */
package com.lormeren.video.business.enhance.video

import app.cylaro.AiRepairModeBlock
import app.cylaro.ClassificationConfigDispatcher
import app.cylaro.OrientationConfigurer
import cylaro.buildMediaParams
import androidx.compose.runtime.Composer
import com.lormeren.video.business.home.composeWith
import androidx.compose.ui.Modifier
import com.lormeren.video.business.subscription.enhanceVersionKey
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.lormeren.video.data.datasource.api.mapFunctionCategory
import com.lormeren.video.data.datasource.api.enhance.mtaigc.AiRepairResourceBuilder
import com.lormeren.video.data.datasource.api.enhance.mtaigc.MtAigcEnhanceGateway
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.lormeren.video.data.datasource.api.enhance.repair.repairTitle
import com.renvozo.library.mtaigc.MtAigcRequest
import kotlinx.serialization.json.putJsonObject as putObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject

class AiRepairRequestLambda private constructor(
    private val branch: Int,
    private val itemOrParams: Any?,
    private val modifierOrInputPath: Any?,
    private val onClickOrOutputDir: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Branch 0 stores the item, modifier and click callback in the three shared fields, in that
     * order.
     */
    constructor(item: EffectAdjustment, modifier: Modifier, onClick: () -> Unit, changed: Int) : this(0, item, modifier, onClick)
    /**
     * Branch 1 stores the repair parameters, input path and output directory in the same three
     * fields.
     */
    constructor(params: AiRepairClient.AiRepairParams, gateway: MtAigcEnhanceGateway, inputPath: String, outputDir: String) : this(1, params, inputPath, outputDir)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(branch) {
            0 -> {
                val aiRepairFunction = itemOrParams as EffectAdjustment
                val modifier = modifierOrInputPath as Modifier
                val onSelected = onClickOrOutputDir as () -> Unit
                // updateChangedFlags(1) is 1: only the force bit goes on.
                composeWith(p1 as Composer, 1) { AiRepairFunctionItem(aiRepairFunction, modifier, onSelected) }
                Unit
            }
            else -> {
                val aiRepairParams = itemOrParams as AiRepairClient.AiRepairParams
                val inputPath = modifierOrInputPath as String
                val outputDir = onClickOrOutputDir as String
                // In branch 1 the first argument is the token type and the second is the request
                // path, and both must be strings.
                val tokenType = p1 as String
                val path = p2 as String
                // The web enhance type depends on isPro and later feeds both the header type and
                // its function category.
                val webEnhanceType = EnhanceType.AI_REPAIR.enhanceVersionKey(aiRepairParams.isPro)
                // If no image resource can be created from the input path and output directory,
                // invoke returns null and no request is built.
                val resource = MtAigcEnhanceGateway.createImageResource(inputPath, outputDir, AiRepairResourceBuilder(aiRepairParams))  ?: return null
                val resources = arrayOf(resource)
                // Pro requests use the workflow pay type with media parameters, and all others use
                // mtlab with the step object below.
                val payType = if (aiRepairParams.isPro) "workflow" else "mtlab"
                val parameter = if (aiRepairParams.isPro) {
                    buildMediaParams(0, "image")
                } else buildJsonObject {
                    // The step flags are built as their own object and then parsed back as the "parameter" element
                    put(
                        "parameter",
                        Json.decodeFromString<JsonElement>(
                            buildJsonObject {
                                // Each step key is added only when its field is nonzero, or for
                                // the HD steps when enhance matches, and video_pre_process is
                                // always added. For example, night = 1, enhance = 2 and all else 0
                                // gives run_lowlight, run_hd_plus and video_pre_process.
                                aiRepairParams.run {
                                    if (night != 0) {
                                        putObject("run_lowlight", ClassificationConfigDispatcher(0))
                                    }
                                    if (colorEnhance != 0) {
                                        putObject("run_enhance", ClassificationConfigDispatcher(0))
                                    }
                                    if (noise != 0) {
                                        putObject("run_denoise", ClassificationConfigDispatcher(0))
                                    }
                                    if (enhance == 1) {
                                        putObject("run_hd", ClassificationConfigDispatcher(0))
                                    }
                                    // enhance 1 selects run_hd and 2 or 3 select run_hd_plus, so
                                    // at most one HD step is present. Any other value adds
                                    // neither.
                                    if ((enhance == 2) or (enhance == 3)) {
                                        putObject("run_hd_plus", AiRepairModeBlock(aiRepairParams))
                                    }
                                    if (resolution != 0) {
                                        putObject("run_sr", ClassificationConfigDispatcher(0))
                                    }
                                    putObject("video_pre_process", OrientationConfigurer(0))
                                }
                            }.toString()
                        )
                    )
                }.toString()
                // The serialized parameter string goes into the request together with the single
                // resource, token type, pay type and path.
                val request =  MtAigcRequest(resources, tokenType, payType, path, parameter)
                request.addPixHeaders()
                // Headers take the enhance type, a title derived from the repair parameters, and
                // the category mapped from the enhance type.
                request.applyAigcHeaders(
                    webEnhanceType,
                    aiRepairParams.repairTitle(),
                    webEnhanceType.mapFunctionCategory()
                )
                request
            }
        }
    }
}
