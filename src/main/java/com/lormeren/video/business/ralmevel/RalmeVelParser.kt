/*
 * Turns an AIGC response into per-video clip plans, then into a result UI model. parseClipPlans
 * reads the "output" string parameter and parses it as a JSON list of raw plans. It maps each
 * plan's 1-based video_index onto the given videos and clamps each clip's times, read through
 * parseTimeToMillis, against the video duration. buildResult flattens the plans into result clips
 * with ids built from the draft id, video index and clip position. Both methods throw
 * RalmeVelTaskException(-2001) when nothing usable remains, and log progress through logDebug.
 */
package com.lormeren.video.business.ralmevel

import android.util.Log
import com.lormeren.video.utils.GsonUtils
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.renvozo.library.mtaigc.MtAigcResponse
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

object RalmeVelParser {

    /**
     * Accepts [H:]M:SS, optionally followed by a 1-3 digit fraction after "." or an exactly
     * 3-digit millisecond part after ":", as in "1:02:03.5" or "02:03:250".
     */
    val timecodeRegex = Regex("^(?:(\\d{1,2}):)?(\\d{1,2}):(\\d{2})(?:\\.(\\d{1,3})|:(\\d{3}))?$")
    /**
     * Six digits read as HHMMSS, so "000130" is 90 seconds.
     */
    val compactTimecodeRegex = Regex("^(\\d{2})(\\d{2})(\\d{2})$")

    /**
     * Every failure throws RalmeVelTaskException(-2001), carrying the response's extCode when
     * there is one.
     */
    fun parseClipPlans(
        response: MtAigcResponse,
        videos: List<MediaItem.VideoItem>
    ): List<RalmeVelClipPlan> {
        val rawResult = response.rawResult
        val error = response.error
        if (rawResult == null) {
            throw RalmeVelTaskException(-2001, error?.extCode)
        }

        // Only a non-blank JSON primitive under parameters["output"] counts. Objects, arrays and
        // blank strings fall through to the failure below.
        val clipMessage = rawResult.result
            ?.parameters
            ?.get("output")
            ?.takeIf { it.isJsonPrimitive }
            ?.asString
            ?.takeIf { it.isNotBlank() }

        if (clipMessage == null) {
            throw RalmeVelTaskException(-2001, error?.extCode)
        }

        logDebug(
            "RalmeVelParser parseClipPlans rawStatus=${rawResult.status}, rawProgress=${rawResult.progress}, " +
                "clipMessageLength=${clipMessage.length}, clipMessagePreview=${clipMessage.take(300)}"
        )

        // A null result from the parser counts as a parse failure and is raised as the same task
        // exception.
        val parsedPlans = GsonUtils.fromJsonNoException<List<RawClipPlan>>(
            clipMessage,
            RawClipPlanListType().type
        ) ?: run {
            logDebug(
                "RalmeVelParser parseClipPlans JSON parse failed, messageLength=${clipMessage.length}, " +
                    "tail=${clipMessage.takeLast(200)}"
            )
            throw RalmeVelTaskException(-2001, error?.extCode)
        }

        // Drops a plan when its 1-based video_index has no matching video (a missing index stays 0
        // and is dropped) or when all its clips are rejected.
        val resultPlans = parsedPlans.mapNotNull { rawPlan ->
            val video = videos.getOrNull(rawPlan.videoIndex - 1) ?: return@mapNotNull null
            val duration = video.duration
            // Each clip is validated on its own; afterwards clips with the same start and end pair
            // are kept once, first occurrence winning regardless of script.
            val clipSegments = rawPlan.clips.mapNotNull { rawClip ->
                var start = parseTimeToMillis(rawClip.start) ?: Long.MIN_VALUE
                var end = parseTimeToMillis(rawClip.end) ?: Long.MIN_VALUE
                // A non-positive duration counts as unknown: an end can't be clamped then, so a
                // bad end rejects the clip.
                val maxEnd = duration.takeIf { it > 0L }
                if (maxEnd != null) {
                    // a missing, non-positive or too long end falls back to the video duration
                    if (end == Long.MIN_VALUE || end <= 0L || end > maxEnd) end = maxEnd
                } else if (end == Long.MIN_VALUE || end <= 0L) {
                    return@mapNotNull null
                }
                if (start == Long.MIN_VALUE || start < 0L) start = 0L
                if (maxEnd != null) start = start.coerceAtMost(maxEnd)
                // With duration 10000, start 12000 and end 5000, start is clamped to 10000, which
                // is not below end, so start resets to 0 and the clip becomes 0-5000.
                val safeStart = if (end > start) start else 0L
                if (end <= safeStart) return@mapNotNull null
                RalmeVelClipSegment(
                    startMs = safeStart,
                    endMs = end,
                    script = rawClip.script
                )
            }.distinctBy { clip -> clip.startMs to clip.endMs }
            if (clipSegments.isEmpty()) return@mapNotNull null
            RalmeVelClipPlan(
                videoIndex = rawPlan.videoIndex,
                clips = clipSegments
            )
        }

        logDebug(
            "RalmeVelParser parsedClipPlans videos=${resultPlans.size}, " +
                "detail=${resultPlans.joinToString(transform = RawClipPlanFormatter())}"
        )
        // An empty list here means every plan was dropped, which is reported the same way as a
        // missing output.
        if (resultPlans.isEmpty()) {
            throw RalmeVelTaskException(-2001, error?.extCode)
        }
        return resultPlans
    }

    fun buildResult(
        draftId: String,
        videos: List<MediaItem.VideoItem>,
        clipPlans: List<RalmeVelClipPlan>
    ): RalmeVelResultUiModel {
        // Plans without a matching video contribute nothing. Clip ids count from 1 within each
        // plan, so draft "d", video 2, third clip gives "d_2_3".
        val clips = clipPlans.flatMap { plan ->
            val video = videos.getOrNull(plan.videoIndex - 1) ?: return@flatMap emptyList()
            plan.clips.mapIndexed { index, clip ->
                RalmeVelResultUiModel.ResultClip(
                    id = "${draftId}_${plan.videoIndex}_${index + 1}",
                    source = video,
                    trimStartMs = clip.startMs,
                    trimEndMs = clip.endMs,
                    false
                )
            }
        }
        if (clips.isEmpty()) {
            // Thrown without an extCode because no response is involved here.
            throw RalmeVelTaskException(-2001)
        }
        logDebug(
            "RalmeVelParser buildResult clips=${clips.size}, detail=" +
                clips.joinToString { clip -> "${clip.id}:${clip.sourceText}" }
        )
        return RalmeVelResultUiModel(draftId = draftId, clips = clips)
    }

    /**
     * Numbers are seconds, possibly fractional. Strings try the colon timecode, then the six-digit
     * form, then a plain seconds number. Null, non-primitive, empty or unparseable values give
     * null. For example, 1.25 gives 1250 and "01:30" gives 90000.
     */
    fun parseTimeToMillis(element: JsonElement?): Long? {
        if (element == null || element.isJsonNull || !element.isJsonPrimitive) return null
        val primitive = element.asJsonPrimitive
        return when {
            // toLong truncates, so 1.2345 seconds becomes 1234 ms.
            primitive.isNumber -> (primitive.asDouble * 1000).toLong()
            primitive.isString -> {
                val value = primitive.asString.trim()
                when {
                    value.isEmpty() -> null
                    timecodeRegex.matches(value) -> {
                        val match = timecodeRegex.matchEntire(value) ?: return null
                        val hours = match.groupValues[1].takeIf { it.isNotEmpty() }?.toLong() ?: 0L
                        val minutes = match.groupValues[2].toLong()
                        val seconds = match.groupValues[3].toLong()
                        // The fraction is right-padded to milliseconds, so ".5" gives 500 and
                        // ".05" gives 50. The ":" form always carries three digits.
                        val ms = match.groupValues[4].ifEmpty { match.groupValues[5] }.let {
                            if (it.isEmpty()) 0L else it.padEnd(3, '0').toLong()
                        }
                        ((hours * 3600 + minutes * 60 + seconds) * 1000) + ms
                    }
                    compactTimecodeRegex.matches(value) -> {
                        val match = compactTimecodeRegex.matchEntire(value) ?: return null
                        val hours = match.groupValues[1].toLong()
                        val minutes = match.groupValues[2].toLong()
                        val seconds = match.groupValues[3].toLong()
                        (hours * 3600 + minutes * 60 + seconds) * 1000
                    }
                    else -> value.toDoubleOrNull()?.let { (it * 1000).toLong() }
                }
            }
            else -> null
        }
    }

    fun logDebug(message: String) {
        // Any exception from Log.d is swallowed, so logging cannot interrupt parsing.
        runCatching {
            Log.d("AIGC_ENHANCE", message)
        }
    }

    /**
     * A missing video_index keeps the default 0, which maps to no video, so the plan is dropped
     * later.
     */
    data class RawClipPlan(
        @SerializedName("video_index")
        val videoIndex: Int = 0,
        @SerializedName("clips")
        val clips: List<RawClip> = emptyList()
    )

    /**
     * start and end stay raw JsonElements so parseTimeToMillis can accept both numbers and
     * strings.
     */
    data class RawClip(
        @SerializedName("start")
        val start: JsonElement? = null,
        @SerializedName("end")
        val end: JsonElement? = null,
        @SerializedName("script")
        val script: String = ""
    )
}
