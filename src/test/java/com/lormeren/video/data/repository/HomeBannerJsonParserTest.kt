package com.lormeren.video.data.repository

import com.lormeren.video.business.home.HomeBanner
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeBannerJsonParserTest {

    private fun parse(json: String) = HomeBannerJsonParser.parseBanners(Json.parseToJsonElement(json))

    @Test
    fun bannersOfTheMaterialListBecomeVideoOrImageBanners() {
        val banners = parse(
            """{"list": [
                {"id": "42", "jump_link": " app://eraser ", "thumbnail": {"url": "https://c/t.jpg"},
                 "video_file": {"url": "https://c/clip.MP4?v=2#x"}},
                {"id": 7, "thumbnail": {"url": "https://c/only-thumb.png"}},
                {"id": "no-number", "thumbnail": {"url": "https://c/x.png"}},
                {"id": 8},
                "not an object"
            ]}"""
        )
        assertEquals(
            listOf(
                HomeBanner.NetworkVideoBanner("https://c/clip.MP4?v=2#x", "https://c/t.jpg", "42", "app://eraser"),
                HomeBanner.NetworkImageBanner("https://c/only-thumb.png", "7", null, "https://c/only-thumb.png"),
            ),
            banners,
        )
    }

    @Test
    fun dataWithoutAListGivesNoBanners() {
        assertEquals(emptyList<HomeBanner>(), parse("""{"items": []}"""))
        assertEquals(emptyList<HomeBanner>(), parse("""[1, 2]"""))
    }
}
