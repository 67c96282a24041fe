package com.lormeren.video.business.settings

import android.os.Looper
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.renvozo.library.mtsub.ac.ACValue
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The settings screen's credit balance, fetched from the subscription service (here a local server at
 * the service's base URL): one fetch at a time, a failed fetch keeps the shown balance and lets the next
 * refresh through, and a negative balance is shown as 0.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsStateHolderTest {

    @Test
    fun balanceIsFetchedOneAtATimeAndNeverNegative() {
        val answers = LinkedBlockingQueue<String>()
        val requests = AtomicInteger()
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (!server.isClosed) runCatching {
                server.accept().use { socket ->
                    socket.getInputStream().bufferedReader().run { while (readLine().orEmpty().isNotEmpty()) Unit }
                    requests.incrementAndGet()
                    val body = answers.poll(20, TimeUnit.SECONDS) ?: "{}"
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n" +
                        "Content-Length: ${body.length}\r\nConnection: close\r\n\r\n$body").toByteArray())
                }
            }
        }
        val releaseUrl = ACValue.RELEASE_BASE_URL // the online environment's, which the app starts in
        ACValue.RELEASE_BASE_URL = "http://127.0.0.1:${server.localPort}"
        fun await(what: String, done: () -> Boolean) {
            repeat(200) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            throw AssertionError("timed out waiting for $what")
        }
        try {
            startAppProcess()
            settleMainLooper()
            val holder = GlobalContext.get().get<SettingsStateHolder>()
            holder.refreshCreditBalance()
            await("the first fetch") { requests.get() == 1 }
            holder.refreshCreditBalance() // while the first is under way: not sent
            answers.put("""{"code":0,"data":{"total":7}}""")
            await("the balance 7") { holder.creditBalance.value == 7L }
            Thread.sleep(300)
            assertEquals(1, requests.get())
            answers.put("""{"code":1,"error_code":"B0000","message":"refused"}""")
            await("a refresh after the failure") { holder.refreshCreditBalance(); requests.get() == 3 }
            assertEquals(7L, holder.creditBalance.value) // kept through the failure
            answers.put("""{"code":0,"data":{"total":-5}}""")
            await("the balance 0") { holder.creditBalance.value == 0L }
        } finally {
            ACValue.RELEASE_BASE_URL = releaseUrl
            server.close()
        }
    }
}
