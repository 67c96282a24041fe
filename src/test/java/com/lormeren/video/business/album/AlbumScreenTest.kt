package com.lormeren.video.business.album

import android.net.Uri
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.subscription.SubscriptionFunctionConfig
import com.lormeren.video.business.subscription.SubscriptionTaskQuote
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.cutout.image.CutoutImageScreen
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.lormeren.video.R
import com.lormeren.video.business.eraser.EraserScreen
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import org.robolectric.shadows.ShadowToast
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.storagePicture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Home's face reshape opens the album for the studio; a picked video opens the studio for that feature (its tab)
 * and its source; cutout's pick goes through remove-bg (its cut-out) to the cutout, for the cutout's feature and source. A batch for HD enhance, priced per item, records the credits
 * the items cost; in batch mode back leaves batch mode (and its picks) before it leaves the album. Eraser refuses
 * videos of 4K and above, every route videos longer than its limit.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumScreenTest {
    @Test
    fun pickOpensTheStudioForTheFeature() {
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).startFaceTune()
        settleUntil { activity.shownScreen() is AlbumScreen }
        val album = activity.shownScreen() as AlbumScreen
        runBlocking { album.onMediaItemPicked(AlbumMediaItem.VideoMediaItem(9, Uri.parse("file:///sdcard/DCIM/face.mp4"), 8_000, 720, 1280)) }
        settleUntil { activity.shownScreen() is VideoStudioScreen }
        val studio = activity.shownScreen() as VideoStudioScreen
        assertEquals(listOf("f_facial_reshape", "homepage"), listOf(studio.featureId, studio.dayuFrom))
        studio.navController.popBackStack() // back home: an editor left open stalled the next test's database waits
        settleMainLooper()
    }

    @Test
    fun cutoutPickGoesThroughRemoveBgToTheCutout() {
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).startCutout()
        settleUntil { activity.shownScreen() is AlbumScreen }
        val album = activity.shownScreen() as AlbumScreen
        val cat = storagePicture("cat.jpg") // the picture, as the gallery holds it
        runBlocking { album.onMediaItemPicked(AlbumMediaItem.ImageMediaItem(cat.uri, cat.id)) }
        settleUntil { activity.shownScreen() is CutoutImageScreen } // remove-bg for the cutout, whose cut-out opens the cutout
        val cutout = activity.shownScreen() as CutoutImageScreen
        assertEquals(listOf("f_cutout", "homepage"), listOf(cutout.stateHolder.dayuFeatureId, cutout.stateHolder.dayuFrom))
        assertEquals(emptyList<AlbumMediaItem>(), album.albumStateHolder.currentSelectedList.value)
        cutout.navController.popBackStack()
        settleMainLooper()
    }

    @Test
    fun backInBatchModeLeavesBatchModeThenTheAlbum() {
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).navController.navigateToAlbum("HD", VideoEnhanceScreen.route, sourcePage = EnhanceType.HD.featureId)
        settleUntil { activity.shownScreen() is AlbumScreen }
        val album = activity.shownScreen() as AlbumScreen
        val holder = album.albumStateHolder
        MixedActionSupplier(album, 0)() // the top bar's "batch add"
        val (a, b) = listOf(1L, 2L).map { AlbumMediaItem.ImageMediaItem(Uri.parse("file:///sdcard/DCIM/$it.jpg"), it) }
        holder.setCurrentSelectedList(listOf(a, b))
        val selected = object : State<List<AlbumMediaItem>> { override val value get() = holder.currentSelectedList.value }
        AlbumDeselectMediaHandler(album, selected)(a) // the sheet's remove mark on the first pick
        assertEquals(listOf(b), holder.currentSelectedList.value)
        settleMainLooper()
        activity.onBackPressedDispatcher.onBackPressed()
        settleMainLooper()
        assertEquals(listOf(true, false, 0), listOf(activity.shownScreen() is AlbumScreen, holder.isBatchAddMode.value, holder.currentSelectedList.value.size))
        NavigateBackAction(album, object : State<Boolean> { override val value get() = holder.isBatchAddMode.value })() // the top bar's back
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    @Test
    fun eraserRefusesA4kVideoAndEveryRouteAnOverlongOne() {
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).navController.navigateToAlbum("Remove", EraserScreen.route, mediaType = MediaType.VIDEO)
        settleUntil { activity.shownScreen() is AlbumScreen }
        val album = activity.shownScreen() as AlbumScreen
        val check = MediaItemSelectionCheck(album, mutableStateOf(false), mutableStateOf(emptyList())) // as the screen builds it
        fun video(width: Int, ms: Long) = runBlocking { check(AlbumMediaItem.VideoMediaItem(3, Uri.parse("file:///sdcard/DCIM/v.mp4"), ms, width, 1080)) }
        assertEquals(false, video(3840, 5_000))
        assertEquals(album.getString(R.string.ab_video_400), ShadowToast.getTextOfLatestToast())
        assertEquals(false, video(1920, 31 * 60_000L))
        assertEquals(album.getString(R.string.ab_ai_headshots_videos_30m_input, "30"), ShadowToast.getTextOfLatestToast())
        assertEquals(true, video(1920, 5_000))
        album.navController.popBackStack()
        settleMainLooper()
    }

    @Test
    fun batchUsageRecordsTheCreditsCharged() {
        val activity = launchToHome()
        val config = GlobalContext.get().get<ProductConfigRepository>() // HD images have their own priced code
        val configs = ProductConfigRepository::class.java.getDeclaredField("configs").apply { isAccessible = true }
        val loaded = ProductConfigRepository::class.java.getDeclaredField("loaded").apply { isAccessible = true }
        val (realConfigs, realLoaded) = configs.get(config) to loaded.getBoolean(config)
        configs.set(config, mapOf("basic_enhance_v2" to mapOf("100000" to SubscriptionFunctionConfig(newCode = "hd_image"))))
        loaded.setBoolean(config, true)
        val client = network.HttpClientHolder::class.java.getDeclaredField("client\$delegate").apply { isAccessible = true }.get(null)
        val clientValue = client.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        val realClient = clientValue.get(client)
        clientValue.set(client, OkHttpClient.Builder().addInterceptor { chain -> // an item costs 2.5 credits; the balance holds 100
            val data = if (chain.request().url.encodedPath.endsWith("/function/price/get")) "{\"amount\":2.5,\"consume_count\":1}" else "{\"total\":100}"
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{\"code\":0,\"data\":$data}".toResponseBody()).build()
        }.build())
        try {
            (activity.shownScreen() as HomeScreen).navController.navigateToAlbum("HD", VideoEnhanceScreen.route, sourcePage = EnhanceType.HD.featureId)
            settleUntil { activity.shownScreen() is AlbumScreen }
            val album = activity.shownScreen() as AlbumScreen
            album.albumStateHolder.setCurrentSelectedList(listOf(AlbumMediaItem.ImageMediaItem(Uri.parse("file:///sdcard/DCIM/a.jpg"), 5)))
            var granted: Boolean? = null
            CoroutineScope(Dispatchers.Unconfined).launch { granted = album.canSubmitBatchTask() }
            settleUntil { granted != null }

            @Suppress("UNCHECKED_CAST")
            val quotes = AlbumScreen::class.java.getDeclaredField("submitResults").apply { isAccessible = true }.get(album) as Map<*, SubscriptionTaskQuote>
            assertEquals(listOf(true, "2.5"), listOf(granted, quotes.values.single().cloudFunctionUsage?.creditNum))
            album.navController.popBackStack()
            settleMainLooper()
        } finally { // the client and the config outlive the test
            clientValue.set(client, realClient)
            configs.set(config, realConfigs)
            loaded.setBoolean(config, realLoaded)
        }
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
