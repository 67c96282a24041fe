package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.lormeren.video.utils.PathUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The makeup editor lists "none" first, then the looks the material service serves (stubs/standin/data/material).
 * Tapping a look not yet on the device downloads and unpacks its package, then applies it at its default strength;
 * a pro look shows the pro banner to a non-member until a free pick or three seconds take it away. The strength the
 * user then sets is kept for that look, so picking "none" (no strength, the slider does nothing) and the look again
 * brings back the user's strength, not the default.
 */
@RunWith(RobolectricTestRunner::class)
class MakeupStateHolderTest {

    @Test
    fun aTappedLookDownloadsThenApplies() {
        val holder = listedHolder()
        val peach = holder.makeupData.value.entities.single { it.mId == "BV_MKS_00000102" }
        holder.clickItem(peach.mId) // the look's row tap
        settleUntil { holder.currentSelectedEntity.value.mId == peach.mId }
        assertEquals(60, holder.currentSelectProgress.value)
        assertTrue(File(PathUtils.getMakeUpPath(peach), "ar/configuration.plist").isFile) // the package the AR engine reads
    }

    @Test
    fun pickedLookKeepsTheStrengthTheUserSet() {
        val holder = listedHolder()
        val plum = holder.makeupData.value.entities.single { it.mId == "BV_MKS_00000103" } // a pro look
        assertTrue(holder.currentSelectedEntity.value.isNone)
        assertNull(holder.currentSelectProgress.value)

        holder.clickItem(plum.mId)
        settleUntil { holder.currentSelectedEntity.value.mId == plum.mId && holder.showProTipsBanner.value }
        assertEquals(80, holder.currentDefaultProgress.value)
        assertEquals(80, holder.currentSelectProgress.value)
        assertTrue(holder.modified)

        holder.setCurrentSelectProgress(35)
        assertEquals(35, holder.currentSelectProgress.value)
        holder.clickItem(MakeUpEntity.ID_NONE)
        assertTrue(holder.currentSelectedEntity.value.isNone)
        settleUntil { !holder.showProTipsBanner.value }
        holder.setCurrentSelectProgress(50)
        assertNull(holder.currentSelectProgress.value)
        holder.clickItem(plum.mId)
        assertEquals(35, holder.currentSelectProgress.value)
        assertEquals(80, holder.currentDefaultProgress.value)
    }

    /** Starts the app, runs the repository's start-up load and answers the makeup holder once it lists the served looks. */
    private fun listedHolder(): MakeupStateHolder {
        startAppProcess()
        settleMainLooper()
        val koin = GlobalContext.get()
        runBlocking { koin.get<MakeupRepository>().initialize() } // one an earlier test in this JVM left has loaded already
        val holder = koin.get<MakeupStateHolder>()
        // the data's looks (other tests of this JVM may have stored more)
        val served = listOf("BV_MKS_00000101" to "Rose", "BV_MKS_00000102" to "Peach", "BV_MKS_00000103" to "Plum")
        settleUntil { holder.makeupData.value.entities.map { it.mId to it.name }.containsAll(served) }
        assertTrue(holder.makeupData.value.entities.first().isNone)
        return holder
    }
}
