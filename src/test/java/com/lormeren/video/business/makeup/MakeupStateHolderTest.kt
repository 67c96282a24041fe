package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.entity.DuffleFileEntity
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The makeup editor lists "none" first, then the looks stored on the device. Picking a downloaded
 * look applies it at its default strength (a pro look shows the pro banner to a non-member until a
 * free pick or three seconds take it away); the strength the user then sets is kept for that look,
 * so picking "none" (no strength, the slider does nothing) and the look again brings back the
 * user's strength, not the default.
 */
@RunWith(RobolectricTestRunner::class)
class MakeupStateHolderTest {

    @Test
    fun pickedLookKeepsTheStrengthTheUserSet() {
        val rose = MakeUpEntity().apply { mId = "BV_MKS_00000012"; name = "Rose"; alpha = 70; paidType = 1; downloadState = 1 }
        runBlocking(Dispatchers.IO) { // stored as the material sync and a finished download leave it
            BvDatabase.getInstance(RuntimeEnvironment.getApplication()).draftDao().insertAll(listOf(rose))
        }
        startAppProcess()
        settleMainLooper()
        val koin = GlobalContext.get()
        // the repository's start-up load; one an earlier test in this JVM left has loaded before the look was stored
        runBlocking { koin.get<MakeupRepository>().initialize() }
        val holder = koin.get<MakeupStateHolder>()
        fun listed() = holder.makeupData.value.entities.map { it.mId }
        repeat(5) { if (rose.mId !in listed()) settleMainLooper() }
        assertEquals(MakeUpEntity.ID_NONE, listed().first())
        assertTrue(rose.mId in listed())
        assertTrue(holder.currentSelectedEntity.value.isNone)
        assertNull(holder.currentSelectProgress.value)

        holder.clickItem(rose.mId)
        settleUntil { holder.showProTipsBanner.value } // raised on Dispatchers.IO once the membership is read
        assertEquals(rose.mId, holder.currentSelectedEntity.value.mId)
        assertEquals(70, holder.currentDefaultProgress.value)
        assertEquals(70, holder.currentSelectProgress.value)
        assertTrue(holder.modified)

        holder.setCurrentSelectProgress(35)
        assertEquals(35, holder.currentSelectProgress.value)
        holder.clickItem(MakeUpEntity.ID_NONE)
        assertTrue(holder.currentSelectedEntity.value.isNone)
        settleUntil { !holder.showProTipsBanner.value }
        holder.setCurrentSelectProgress(50)
        assertNull(holder.currentSelectProgress.value)
        holder.clickItem(rose.mId)
        assertEquals(35, holder.currentSelectProgress.value)
        assertEquals(70, holder.currentDefaultProgress.value)
    }

    /** The start-up sync asks the material service for the looks, with the app's version in its config. */
    @Test
    fun startUpSyncAsksTheMaterialServiceForTheLooks() {
        val asked = AtomicReference<String>()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/material") { exchange ->
            asked.set(exchange.requestURI.query)
            val body = """{"code":0,"update":"served-1","data":[]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("material.service.url", "http://localhost:${server.address.port}")
        try {
            startAppProcess()
            val koin = GlobalContext.get()
            // a new DuffleApi: the Koin one may have read the service address in an earlier test
            runBlocking { MakeupRepository(koin.get(), koin.get(), DuffleApi()).initialize() }
            settleUntil { asked.get()?.contains("app_version=2.2.3") == true }
        } finally { server.stop(0); System.clearProperty("material.service.url") }
    }

    /** Tapping a look not yet on the device downloads and unpacks it, then applies it at its default strength. */
    @Test
    fun aTappedLookDownloadsThenApplies() {
        val zip = ByteArrayOutputStream().also { out -> ZipOutputStream(out).use { z ->
            z.putNextEntry(ZipEntry("makeup.json")); z.write("{}".toByteArray()); z.closeEntry() } }.toByteArray()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/lily.zip") { exchange ->
            exchange.sendResponseHeaders(200, zip.size.toLong())
            exchange.responseBody.use { it.write(zip) }
        }
        server.start()
        try {
            val lily = MakeUpEntity().apply { mId = "BV_MKS_00000021"; name = "Lily"; alpha = 60; paidType = 0; downloadState = 0
                duffleFile = DuffleFileEntity(mId, "http://localhost:${server.address.port}/lily.zip") }
            runBlocking(Dispatchers.IO) { BvDatabase.getInstance(RuntimeEnvironment.getApplication()).draftDao().insertAll(listOf(lily)) }
            startAppProcess()
            val koin = GlobalContext.get()
            runBlocking { koin.get<MakeupRepository>().initialize() }
            val holder = koin.get<MakeupStateHolder>()
            settleUntil { lily.mId in holder.makeupData.value.entities.map { it.mId } }
            holder.clickItem(lily.mId) // the look's row tap
            settleUntil { holder.currentSelectedEntity.value.mId == lily.mId }
            assertEquals(60, holder.currentSelectProgress.value)
        } finally { server.stop(0) }
    }
}
