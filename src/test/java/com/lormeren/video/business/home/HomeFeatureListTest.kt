package com.lormeren.video.business.home

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.platform.ViewRootForTest
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumCompositeHandler
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.editor.DelegatingFunction1
import com.lormeren.video.business.whacky.WhackyPlayDefaults
import com.lormeren.video.business.whacky.WhackyPlayScreen
import com.lormeren.video.launchApp
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.utils.toStringId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Home lists the features of the bundled BeautyPlus_Video_Config.json that it binds to an entry method, each with a
 * label and an icon it can resolve; a quick-row click on retouch, as the screen wires it, opens the album for retouch;
 * a hot pick's tap opens the meme screen on that template; with no banner served, the banner draws its local picture.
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
    fun theBannerDrawsItsLocalPictureWhenNoneIsServed() {
        val home = launchToHome().also { activity = it }.shownScreen() as HomeScreen
        assertEquals(fallbackBanners(), home.homeScreenStateHolder.homeBannerPages.value)
        val picture = BitmapFactory.decodeResource(activity.resources, R.drawable.home_banner_default)
        // The picture carries no semantics: the painters of home's layout nodes are read.
        fun LayoutInfo.all(): List<LayoutInfo> = listOf(this) +
            (javaClass.getMethod("getChildren\$ui_release").invoke(this) as List<LayoutInfo>).flatMap { it.all() }
        fun View.roots(): List<ViewRootForTest> = (if (this is ViewRootForTest) listOf(this) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).roots() } } ?: emptyList())
        val painters = home.requireView().roots().flatMap { it.semanticsOwner.rootSemanticsNode.layoutInfo.all() }
            .flatMap { it.getModifierInfo() }.map { it.modifier }.filter { it.javaClass.simpleName == "PainterElement" }
            .map { m -> m.javaClass.getMethod("getPainter").also { it.isAccessible = true }.invoke(m) as Painter }
        assertTrue(painters.any { it.intrinsicSize == Size(picture.width.toFloat(), picture.height.toFloat()) })
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again

    private fun shown() = activity.shownScreen()
}
