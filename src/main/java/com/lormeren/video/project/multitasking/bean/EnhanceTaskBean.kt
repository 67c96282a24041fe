/*
 * Describes one enhancement job in the multitask list, built either from fresh arguments or by
 * restoring a stored MultiTaskEntity. Fresh construction fills mediaMsg and an
 * EnhanceRequestParams. Restoration copies the entity's common fields, decodes the request JSON
 * generically, and then runs extra passes that rebuild the concrete enhanceParams for AI repair
 * and WhackyPlay jobs. requestParamsJson turns the current params back into the JSON that
 * restoration reads, and taskType tags the entry as ENHANCE.
 */
package com.lormeren.video.project.multitasking.bean

import androidx.annotation.Keep
import app.media.task.BaseTask
import app.media.task.MediaMsg
import task.hasKey
import task.optInt
import task.optLong
import task.optString
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.whacky.WhackyPlaySceneType
import com.lormeren.video.business.whacky.WhackyUtils
import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import com.lormeren.video.data.datasource.api.enhance.EnhanceCallback
import com.lormeren.video.data.datasource.api.enhance.WhackyPlayEnhanceParams
import com.lormeren.video.data.datasource.api.enhance.WhackyPlayPreviewVideoSnapshot
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.lormeren.video.data.datasource.api.enhance.repair.repairTitle
import com.lormeren.video.project.multitasking.MultiTaskType
import com.lormeren.video.utils.GsonUtils
import com.google.gson.JsonParser
import com.google.gson.annotations.Expose
import com.google.gson.reflect.TypeToken
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

class EnhanceTaskBean() : BaseTask() {

    /**
     * Null until a constructor assigns it; both requestParams and requestParamsJson read this
     * field.
     */
    var enhanceRequestParams: EnhanceRequestParams? = null

    /** The request parameters under the name the task repository reads. */
    val requestParams: EnhanceRequestParams?
        get() = enhanceRequestParams

    constructor(
        sourcePath: String,
        enhanceType: EnhanceType,
        enhanceParams: EnhanceCallback?,
        downloadPath: String?,
        mediaType: MediaType
    ) : this() {
        // A title is produced only for AI_REPAIR jobs whose params are AiRepairParams; for example
        // an HD job, or an AI_REPAIR job given other params, gets a null media name.
        val title = if (enhanceType == EnhanceType.AI_REPAIR)
            (enhanceParams as? AiRepairClient.AiRepairParams)?.repairTitle()
        else null
            // A null downloadPath is stored as an empty download path.
            mediaMsg = MediaMsg(
                sourcePath = sourcePath,
                downloadPath = downloadPath ?: "",
                mediaType = mediaType,
                name = title
            )

        // Unlike mediaMsg, the request params keep downloadPath as given, so null stays null here.
        enhanceRequestParams = EnhanceRequestParams(
            enhanceType = enhanceType,
            downloadPath = downloadPath,
            enhanceParams = enhanceParams
        )
    }

    constructor(dataProvider: MultiTaskEntity) : this() {
        // copyFrom runs first so that mediaMsg is available later as the fallback effect name for
        // WhackyPlay.
        copyFrom(dataProvider)
        enhanceRequestParams = GsonUtils.fromJsonWithoutExpose<EnhanceRequestParams>(dataProvider.requestParamsJson, object: TypeToken<EnhanceRequestParams>() {}.type)
        if (enhanceRequestParams?.enhanceType == EnhanceType.AI_REPAIR) {
            // The same JSON is read a second time through a delegate whose enhanceParams is typed
            // as AiRepairParams, because the generic read cannot tell which EnhanceCallback type
            // to build; a null delegate leaves enhanceParams null.
            val aiRepairGsonDelegate = GsonUtils.fromJsonNoException<AiRepairGsonDelegate>(
                dataProvider.requestParamsJson,
                object: TypeToken<AiRepairGsonDelegate>() {}.type
            )
            enhanceRequestParams?.enhanceParams = aiRepairGsonDelegate?.enhanceParams
        }
        // Restores WhackyPlay parameters from the raw request JSON
        runCatching {
            // Any failure inside this block, such as JSON that is not an object, is caught by
            // runCatching and leaves the earlier decode results untouched.
            val root = JsonParser.parseString(dataProvider.requestParamsJson).asJsonObject
            // The raw "enhanceType" string is also checked, so WhackyPlay data is still recovered
            // when the typed read did not yield WhackyPlay.
            val isWhacky = enhanceRequestParams?.enhanceType == EnhanceType.WhackyPlay ||
                    root.optString("enhanceType") == "WhackyPlay"
            if (!isWhacky) return@runCatching
            val wp = root.get("enhanceParams")?.takeIf { it.isJsonObject }?.asJsonObject ?: return@runCatching
            val materialAigcJson = wp.optString("materialAigcParamsJson")
            if (materialAigcJson.isEmpty()) return@runCatching
            // When the type did not decode as WhackyPlay, the params are rebuilt with that type,
            // and realTaskId and downloadPath are taken from the raw root, with blank values
            // stored as null.
            if (enhanceRequestParams?.enhanceType != EnhanceType.WhackyPlay) {
                val base = enhanceRequestParams ?: EnhanceRequestParams()
                enhanceRequestParams = base.copy(
                    enhanceType = EnhanceType.WhackyPlay,
                    realTaskId = root.optString("realTaskId").takeIf { it.isNotBlank() },
                    downloadPath = root.optString("downloadPath").takeIf { it.isNotBlank() }
                )
            }
            val coverJsonRaw = wp.optString("coverImageUrl").takeIf { it.isNotBlank() }
            // A preview is kept only when its url is non-blank, and each field accepts an
            // alternative key: bgColor or bg_color, durationSec or duration, sizeBytes or size,
            // createTimeUnix or create_time.
            val previewJson = wp.get("previewVideo")?.takeIf { it.isJsonObject }?.asJsonObject?.let { p ->
                val url = p.optString("url")
                if (url.isBlank()) null else {
                    val bg = p.optString("bgColor").ifBlank { p.optString("bg_color") }
                    WhackyPlayPreviewVideoSnapshot(
                        url = url, name = p.optString("name"), bgColor = bg,
                        width = p.optInt("width"), height = p.optInt("height"),
                        durationSec = if (p.hasKey("durationSec")) p.optInt("durationSec") else p.optInt("duration"),
                        sizeBytes = if (p.hasKey("sizeBytes")) p.optLong("sizeBytes") else p.optLong("size"),
                        md5 = p.optString("md5"),
                        createTimeUnix = if (p.hasKey("createTimeUnix")) p.optLong("createTimeUnix") else p.optLong("create_time")
                    )
                }
            }
            // Elements that cannot be read as a string are dropped, and so are blank strings; a
            // missing array gives an empty list.
            val image_paths = wp.get("imagePaths")?.takeIf { it.isJsonArray }?.asJsonArray
                ?.mapNotNull { runCatching { it.asString }.getOrNull()?.takeIf { s -> s.isNotBlank() } } ?: emptyList()
            // Only strings that fromGatewayValue recognises are kept; if none remain, Picture is
            // used as the single scene type.
            var sceneTypes = wp.get("sceneTypes")?.takeIf { it.isJsonArray }?.asJsonArray
                ?.mapNotNull { runCatching { it.asString }.getOrNull() }
                ?.filter { WhackyPlaySceneType.fromGatewayValue(it) != null }
                ?: emptyList()
            if (sceneTypes.isEmpty()) sceneTypes = listOf(WhackyPlaySceneType.Picture.gatewayValue)
            enhanceRequestParams?.let { req ->
                val effectName = wp.optString("effectName").takeIf { it.isNotBlank() }
                    ?: mediaMsg?.name?.takeIf { it.isNotBlank() }
                // creditCost is 0 when the key is absent or the value is negative, so -5 becomes
                // 0. A missing videoDurationLimitSec passes null to positiveOrDefault.
                req.enhanceParams = WhackyPlayEnhanceParams(
                    materialAigcParamsJson = materialAigcJson,
                    effectName = effectName,
                    effectId = wp.optLong("effectId"),
                    creditCost = wp.optInt("creditCost").takeIf { wp.hasKey("creditCost") }?.takeIf { it >= 0 } ?: 0,
                    sceneTypes = sceneTypes,
                    videoDurationLimitSec = WhackyUtils.positiveOrDefault(wp.optInt("videoDurationLimitSec").takeIf { wp.hasKey("videoDurationLimitSec") }),
                    materialCenterId = wp.optLong("materialCenterId"),
                    categoryId = wp.optString("categoryId").takeIf { it.isNotBlank() },
                    coverImageUrl = coverJsonRaw,
                    previewVideo = previewJson,
                    imagePaths = image_paths
                )
            }
        }
    }

    @Keep
    data class EnhanceRequestParams(
        @Expose
        val enhanceType: EnhanceType = EnhanceType.HD,
        @Expose
        val downloadPath: String? = null,
        @Expose
        val realTaskId: String? = null,
        var enhanceParams: EnhanceCallback? = null,
    )

    @Keep
    data class AiRepairGsonDelegate(
        @Expose
        val enhanceParams: AiRepairClient.AiRepairParams? = null
    )


    override val requestParamsJson: String
        get() {
        // This serialized form is what the entity constructor later parses back.
        return GsonUtils.toJson(enhanceRequestParams)
    }

    override val taskType: MultiTaskType
        get() {
        return MultiTaskType.ENHANCE
    }

}
