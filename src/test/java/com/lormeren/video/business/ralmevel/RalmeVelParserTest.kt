package com.lormeren.video.business.ralmevel

import android.net.Uri
import com.google.gson.Gson
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cloud's plan for a fast clip becomes the result's clips: video_index counts from 1 (an index
 * with no video is dropped), times may be seconds, [H:]M:SS.f or HHMMSS, an end missing, not
 * positive or past the video is its end, a start at or past the end becomes 0, and a repeated span
 * is kept once; a plan that leaves no clip fails the task with -2001.
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelParserTest {

    private val videos = listOf(10_000L, 6_000L).mapIndexed { i, duration ->
        MediaItem.VideoItem.VideoItemFactory.create(id = 61L + i, path = "/sdcard/${61 + i}.mp4",
            uri = Uri.parse("content://media/external/video/media/${61 + i}"), duration = duration)
    }

    /** The task's final status body as the server sends it, with the plan as its "output" text. */
    private fun answer(plan: String) = MtAigcResponse(rawResult = AigcStatusResponse.fromJson(
        """{"status":10,"result":{"id":"t1","parameters":{"output":${Gson().toJson(plan)}}}}"""))

    @Test
    fun planBecomesClipsWithinEachVideo() {
        val plans = RalmeVelParser.parseClipPlans(answer("""[
            {"video_index":1,"clips":[{"start":"0:02.5","end":"0:04","script":"a"},{"start":2.5,"end":4},{"start":"000007","end":99}]},
            {"video_index":2,"clips":[{"start":"0:05","end":"0:03"},{"start":"1","end":-1}]},
            {"video_index":3,"clips":[{"start":0,"end":1}]}]"""), videos)
        val result = RalmeVelParser.buildResult("d1", videos, plans)
        assertEquals(listOf(
            Triple("d1_1_1", 61L, 2_500L to 4_000L), Triple("d1_1_2", 61L, 7_000L to 10_000L),
            Triple("d1_2_1", 62L, 0L to 3_000L), Triple("d1_2_2", 62L, 1_000L to 6_000L),
        ), result.clips.map { Triple(it.id, it.source.id, it.trimStartMs to it.trimEndMs) })
        assertEquals("a", plans[0].clips[0].script)
    }

    @Test
    fun planWithoutUsableClipFailsTheTask() {
        for (plan in listOf("""[{"video_index":3,"clips":[{"start":0,"end":1}]}]""", "not a plan", "[]")) {
            val failure = assertThrows(RalmeVelTaskException::class.java) { RalmeVelParser.parseClipPlans(answer(plan), videos) }
            assertEquals(-2001, failure.errorCode)
        }
    }
}
