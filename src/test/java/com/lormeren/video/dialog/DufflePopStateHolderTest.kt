package com.lormeren.video.dialog

import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.dao.DufflePopDeletionAdapter
import com.lormeren.video.data.database.dao.DufflePopInsertAdapter
import com.lormeren.video.data.database.entity.ButtonResult
import com.lormeren.video.data.database.entity.DufflePopEntity
import com.lormeren.video.data.database.entity.Media
import com.lormeren.video.data.database.entity.PopupConfig
import com.lormeren.video.data.database.entity.Trigger
import com.lormeren.video.data.repository.DufflePopRepository
import com.lormeren.video.settleUntil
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
    private val popup = DufflePopEntity(abcode = 0, created_at = 0, device_level = 0, ended_at = 0, feature_name = "", feedback_guidance = 0,
        free_feature_type = 0, free_num = 0, free_num_cycle = 0, number = 2, popup_config = PopupConfig(ButtonResult(1, "Try it"), 0,
            ButtonResult(1, "Try it"), "", Media(0, "img", "", 0), "", "", "", "Enhance is new", "", "New", ""), popup_type = 1,
        rid = "closed_test_popup", trigger = Trigger(1, 1), trigger_type = 0, updated_at = 0, sub_status = 1, user_status = 1, weight = 1)

    @After
    fun removePopup() = runBlocking(Dispatchers.IO) { db.runInTransaction(Runnable { DufflePopDeletionAdapter(db).handle(popup) }) }
}
