package com.lormeren.video.project.multitasking

import com.lormeren.video.R
import com.lormeren.video.SingleMultiTaskRepositoryFactory
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.database.MultiTaskDatabase
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import app.media.task.TaskCache
import android.widget.TextView
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * A waiting task stored by an earlier session runs on launch, and how it ends (here: its picture is gone, failed) reaches the list and the store;
 * as its credits were charged, the failure tells that they were refunded.
 */
@RunWith(RobolectricTestRunner::class)
class MultiTaskRepositoryTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun queuedTaskRunsAndReportsItsOutcome() {
        startAppProcess()
        val koin = GlobalContext.get()
        val dao = koin.get<MultiTaskDatabase>().getMultiTaskDao()
        val waiting = EnhanceTaskBean("/sdcard/missing.jpg", EnhanceType.HD, null, null, MediaType.IMAGE)
        waiting.taskExtra.quotaAccepted = true // as the enhance screen stores its access check's answer: paid with credits
        waiting.taskExtra.setCharged(true)
        runBlocking(Dispatchers.IO) { dao.insert(MultiTaskDependencies.toEntity(waiting)) }

        val repository = SingleMultiTaskRepositoryFactory().invoke(koin.scopeRegistry.rootScope, parametersOf())
        runBlocking { repository.initialize() }
        fun stored() = runBlocking(Dispatchers.IO) { dao.getAll().first().first { it.taskId == waiting.taskId }.state }

        settleUntil { repository.getUiState(waiting.taskId)?.state == MultiTaskState.FAILED }
        settleUntil { stored() == MultiTaskState.FAILED }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.task_failure_credits_refunded),
            (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
    }

    /** Two queued tasks run side by side (up to five run at once), not one after the other. */
    @Test
    fun twoQueuedTasksRunSideBySide() {
        startAppProcess()
        val repository = GlobalContext.get().get<MultiTaskRepository>()
        val queued = listOf(EraserTaskBean(), EraserTaskBean()) // nothing to send: once started, each stays running
        queued.forEach { repository.submitTask(repository.createTask(it)) }

        settleUntil { queued.all { repository.getTaskUiState(it.taskId)?.state == MultiTaskState.PROGRESSING } }
        repository.cancelAndDelete(queued.map { it.taskId }) // the store outlives the test: later queues start without them
        val dao = GlobalContext.get().get<MultiTaskDatabase>().getMultiTaskDao()
        settleUntil { runBlocking(Dispatchers.IO) { dao.getAll().first().none { row -> queued.any { it.taskId == row.taskId } } } }
    }

    /** A video task stored with its cloud task's polling id resumes it: the result url is kept, the result file is downloaded. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun resumedVideoTaskKeepsItsResultUrlAndDownloadsTheResult() {
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        val base = "http://localhost:${server.address.port}"
        server.createContext("/token") { reply(it, """{"code":0,"data":{"token_items":[{"credentials":{"access_key":"ak","secret_key":"sk"},
            "expired_time":${Long.MAX_VALUE},"urls":["$base"],"status_path":"status","status_query":{"durations":"10,10"}}]}}""") }
        server.createContext("/status") { reply(it, """{"code":0,"data":{"status":10,"progress":1,"result":{"id":"task_ok","urls":["$base/out.mp4"]}}}""") }
        server.createContext("/out.mp4") { reply(it, "enhanced") }
        server.start()
        startAppProcess() // before the setting: the start points the settings at the stand-ins
        System.setProperty("mtaigc.token.url", "$base/token")
        try {
            val koin = GlobalContext.get()
            val dao = koin.get<MultiTaskDatabase>().getMultiTaskDao()
            val out = File(RuntimeEnvironment.getApplication().cacheDir, "resumed_out.mp4")
            val waiting = EnhanceTaskBean("/sdcard/clip.mp4", EnhanceType.HD, null, out.path, MediaType.VIDEO)
            waiting.taskCache.pollingMsgId = "task_ok"
            runBlocking(Dispatchers.IO) { dao.insert(MultiTaskDependencies.toEntity(waiting)) }
            val repository = SingleMultiTaskRepositoryFactory().invoke(koin.scopeRegistry.rootScope, parametersOf())
            runBlocking { repository.initialize() }
            fun stored() = runBlocking(Dispatchers.IO) { dao.getAll().first().first { it.taskId == waiting.taskId } }

            settleUntil { stored().state == MultiTaskState.SUCCESS }
            assertEquals("enhanced", out.readText())
            // Nothing was uploaded by url; the polling id and the result url stay for a later run.
            assertEquals(TaskCache(null, "task_ok", "$base/out.mp4"), stored().taskCache)
        } finally { server.stop(0); System.clearProperty("mtaigc.token.url") }
    }

    private fun reply(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
