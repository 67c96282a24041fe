package com.lormeren.video.business.album

import android.net.Uri
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.subscription.SubscriptionFunctionConfig
import com.lormeren.video.business.subscription.SubscriptionTaskQuote
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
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
 * and its source. A batch for HD enhance, priced per item, records the credits the items cost.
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
