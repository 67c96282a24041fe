package com.lormeren.video.business.home

import androidx.fragment.app.FragmentActivity
import com.lormeren.video.business.album.AlbumCompositeHandler
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.editor.DelegatingFunction1
import com.lormeren.video.business.whacky.WhackyPlayDefaults
import com.lormeren.video.business.whacky.WhackyPlayScreen
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.finishStartSteps
import com.lormeren.video.launchApp
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.utils.toStringId
import com.nordadex.androidx.data.preferences.saveBoolean
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Home lists the features of the bundled BeautyPlus_Video_Config.json that it binds to an entry method, each with a
 * label and an icon it can resolve; a quick-row click on retouch, as the screen wires it, opens the album for retouch;
 * a hot pick's tap opens the meme screen on that template; home shows the hot picks (meme templates) and the banner that
 * the material gateway serves.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeatureListTest {
    private lateinit var activity: FragmentActivity

    @Test
    fun listsTheConfiguredFeaturesAndOpensOne() {
        startAppProcess()
        setOnboarded(true)
        val app = RuntimeEnvironment.getApplication()
        activity = launchApp()
        settleUntil { shown() is HomeScreen }
        val home = shown() as HomeScreen
        val holder = home.homeScreenStateHolder
        settleUntil { holder.allValidFeatureList.value.isNotEmpty() }

        val features = holder.allValidFeatureList.value
        assertEquals(listOf("f_enhance_auto", "t_retouch", "f_video_cutout", "f_facial_reshape", "f_body_tune", "t_makeup",
            "f_remover", "f_ai_repair", "f_tutorial"), features.map { it.featureid })
        assertTrue(features.all { it.key.toStringId(app) != 0 && it.iconid.toStringId(app) != 0 })

        AlbumCompositeHandler(home, 2).invoke("t_retouch") // the quick row's click, as HomeScreenContentUpdater wires it
        settleUntil { shown() is AlbumScreen }
        val args = shown()!!.requireArguments()
        assertEquals("t_retouch", args.getString("feature_id"))
        assertEquals("VIDEO", args.getString("media_type"))
    }

    /** The eraser's tile waits for the effect engine's start (done at the app's start), then opens its album. */
    @Test
    fun theEraserTileOpensItsAlbum() {
        val home = launchToHome().also { activity = it }.shownScreen() as HomeScreen
        AlbumCompositeHandler(home, 2).invoke("f_remover") // the tile's click, as HomeScreenContentUpdater wires it
        settleUntil { shown() is AlbumScreen }
        assertEquals("f_remover", shown()!!.requireArguments().getString("feature_id"))
    }

    @Test
    fun aHotPickOpensTheMemeScreenOnItsTemplate() {
        val home = launchToHome().also { activity = it }.shownScreen() as HomeScreen
        val pick = HotPickItem(id = "meme_7", title = "Dance", categoryId = "cat_2", coverUrl = "https://cdn.example.com/c.jpg",
            badge = HotPickBadge.Hot, effectId = 41L, materialId = 7L, creditCost = 3, aigcParamsJson = "{}", videoFile = null)
        DelegatingFunction1(home, 1).invoke(pick) // a hot pick's tap, as HomeScreenContentUpdater wires it
        settleUntil { shown() is WhackyPlayScreen }
        val args = shown()!!.requireArguments()
        assertEquals(listOf("41", "7", "cat_2"), listOf("whacky_effect_id", "whacky_material_id", "whacky_category_id").map { args.getString(it) })
        assertEquals("Dance", WhackyPlayDefaults.currentSource)
        assertEquals(3, WhackyPlayDefaults.maxDuration) // the credit cost the meme screen shows
    }

    @Test
    fun homeShowsTheServedHotPicksAndBanner() {
        val holder = launchToHome().also { activity = it }.finishStartSteps().homeScreenStateHolder // they load once the start steps are done
        settleUntil { holder.hotPickSections.value.run { isNotEmpty() && none { it.items.any(HotPickItem::isLoadFailurePlaceholder) } } &&
            holder.homeBannerPages.value != fallbackBanners() }

        val sections = holder.hotPickSections.value // the material gateway's meme templates (stubs/standin/data/gateway)
        assertEquals(listOf("Trending memes", "Dance"), sections.map { it.title })
        assertEquals(listOf(HotPickMaterialRatio.Ratio3To4, HotPickMaterialRatio.Ratio9To16), sections.map { it.materialRatio })
        assertEquals(listOf("Big head", "Cartoon me", "Old times"), sections[0].items.map { it.title })
        val bigHead = sections[0].items[0]
        assertEquals(HotPickBadge.Hot, bigHead.badge)
        assertTrue(bigHead.coverUrl!!.endsWith("/gateway/files/meme-big-head.png"))
        assertEquals("/v1/whackyplay_async", JSONObject(bigHead.aigcParamsJson).getString("task")) // the template's AI task
        val banner = holder.homeBannerPages.value.single() as HomeBanner.NetworkImageBanner
        assertTrue(banner.url.endsWith("/gateway/files/banner-memes.png"))
    }

    @After
    fun firstLaunchAgain() = runBlocking { // the stores outlive the test: later tests start from a first launch again
        setOnboarded(false)
        GlobalContext.get().get<SettingsRepository>().settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showPermissionRationalesDialogOnBootstrap, true)
    }

    private fun shown() = activity.shownScreen()
}
