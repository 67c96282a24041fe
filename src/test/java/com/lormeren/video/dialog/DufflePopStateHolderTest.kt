package com.lormeren.video.dialog

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.ComposeView
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.entity.Media
import com.lormeren.video.data.database.dao.DufflePopDeletionAdapter
import com.lormeren.video.data.database.dao.DufflePopInsertAdapter
import com.lormeren.video.data.repository.DufflePopRepository
import com.lormeren.video.settleUntil
import com.lormeren.video.popupEntity
import com.lormeren.video.startAppProcess
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoSocketServer
import com.renvozo.lib.videocache3.main.of
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import video.ProxyUrlResolver

/** A popup the user closed is stored as the last shown, with its count raised, so it stops showing after its number. */
@RunWith(RobolectricTestRunner::class)
class DufflePopStateHolderTest {

    @Test
    fun aClosedPopupIsCounted() {
        startAppProcess()
        runBlocking(Dispatchers.IO) { db.runInTransaction(Runnable { DufflePopInsertAdapter(db).insert(popup) }) }
        val popups = GlobalContext.get().get<DufflePopRepository>()
        fun stored() = runBlocking { popups.getDufflePopEventFlow().first() }.first { it.rid == popup.rid }

        GlobalContext.get().get<DufflePopStateHolder>().consume(stored()) // as the popup's close button does
        settleUntil { stored().popCount == 1 && stored().lastAppear }
    }

    @Test
    fun aVideoPopupPlaysThroughTheVideoCache() {
        startAppProcess()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val url = "https://cdn.example/popup/intro.mp4"
        activity.setContentView(ComposeView(activity).apply {
            setParentCompositionContext(Recomposer(Dispatchers.Main)) // its effects run on Main whatever test ran before
            setContent { MediaOnlyDialogView(popup.popup_config.copy(media = Media(0, "video", url, 0)), {}, {}) }
        })
        val proxy = CacheRegistry.of(ProxyUrlResolver.getProxy(activity)) as VideoSocketServer
        settleUntil { proxy.findRequest("/" + URLEncoder.encode(url, "UTF-8")) != null } // the player was handed the proxy's url
    }

    private val db get() = GlobalContext.get().get<BvDatabase>()
    private val popup = popupEntity("closed_test_popup", 2)

    @After
    fun removePopup() = runBlocking(Dispatchers.IO) { db.runInTransaction(Runnable { DufflePopDeletionAdapter(db).handle(popup) }) }
}
