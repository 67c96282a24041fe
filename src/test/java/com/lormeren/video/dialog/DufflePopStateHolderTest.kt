package com.lormeren.video.dialog

import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.dao.DufflePopDeletionAdapter
import com.lormeren.video.data.database.dao.DufflePopInsertAdapter
import com.lormeren.video.data.repository.DufflePopRepository
import com.lormeren.video.settleUntil
import com.lormeren.video.popupEntity
import com.lormeren.video.startAppProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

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

    private val db get() = GlobalContext.get().get<BvDatabase>()
    private val popup = popupEntity("closed_test_popup", 2)

    @After
    fun removePopup() = runBlocking(Dispatchers.IO) { db.runInTransaction(Runnable { DufflePopDeletionAdapter(db).handle(popup) }) }
}
