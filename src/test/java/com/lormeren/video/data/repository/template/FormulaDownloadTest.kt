package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.DuffleFileEntity
import com.lormeren.video.data.database.entity.formula.BaseFormulaEntity
import com.lormeren.video.startAppProcess
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FormulaDownloadTest {

    /** A template file whose server answers only after six seconds still downloads through the app's client. */
    @Test
    fun slowServerStillDeliversTheTemplate() {
        startAppProcess()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/pack.zip") { exchange ->
            Thread.sleep(6000)
            val body = "formula".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val entity = BaseFormulaEntity(duffleFile = DuffleFileEntity("1", "http://127.0.0.1:${server.address.port}/pack.zip"))
            val target = File(RuntimeEnvironment.getApplication().cacheDir, "formula_download/pack.zip")
            var error: Throwable? = null
            runBlocking { entity.requestDownload(target.path, onFinish = {}, onError = { _, e -> error = e }) }
            assertNull(error)
            assertEquals("formula", target.readText())
        } finally {
            server.stop(0)
        }
    }
}
