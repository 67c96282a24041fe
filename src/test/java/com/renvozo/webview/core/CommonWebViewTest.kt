package com.renvozo.webview.core

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import com.lormeren.video.business.subscription.CreditWebActivity
import com.renvozo.webview.protocol.proxy.MemoryCookieJar
import com.renvozo.webview.protocol.proxy.ParamsInterceptor
import com.renvozo.webview.protocol.proxy.RequestProxyProtocol
import com.renvozo.webview.utils.JsonUtils
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import com.lormeren.video.startAppProcess
import com.renvozo.webview.mtscript.CameraImageInfoTask
import com.renvozo.webview.protocol.LoadingProtocol
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File
import java.io.FileNotFoundException

/**
 * On the credit web screen a page command (the bridge script loads mtcommand://<command>?handler=N) reaches
 * its handler, which asks the page for the call's params (MTJs.getParams(N)) and answers through
 * MTJs.postMessage with the same handler: a value the page stores is read back, a missing key answers 404.
 * A finished page without the bridge of its own gets the bridge script, then its '_init_' event.
 * The classic storage and proxy scripts answer under the hosts their code reads (localstorageget, mtpostproxy).
 * A local video asked for from a byte offset (a player's Range request) answers the bytes from that offset.
 * A page is served the media handed to it by path, but neither the app's private files nor its own provider's.
 * A cookie the server updates replaces the old one; a stored value reads back by scope and key.
 */
@RunWith(RobolectricTestRunner::class)
class CommonWebViewTest {

    @Test
    fun pageCommandReachesItsHandlerAndTheAnswerGoesBack() {
        startAppProcess()
        val intent = Intent(RuntimeEnvironment.getApplication(), CreditWebActivity::class.java)
            .putExtra("credit_web_url", "https://wallet.example/credit")
        val webView = Robolectric.buildActivity(CreditWebActivity::class.java, intent).setup().get().binding.creditWebView
        val page = shadowOf(webView)

        fun call(command: String, handler: Int, params: String): JSONObject {
            assertTrue(page.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://$command?handler=$handler"))
            assertEquals("MTJs.getParams($handler)", page.lastEvaluatedJavascript)
            page.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote(params)) // the page's answer
            repeat(100) {
                if (!page.lastEvaluatedJavascript.startsWith("javascript:MTJs.postMessage(")) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
            }
            val answer = page.lastEvaluatedJavascript
            assertTrue(answer, answer.startsWith("javascript:MTJs.postMessage(") && answer.endsWith(");"))
            return JSONObject(answer.removePrefix("javascript:MTJs.postMessage(").removeSuffix(");"))
                .also { assertEquals("$handler", it.getString("handler")) }
        }

        val stored = call("setStorage", 1, """{"scope":"credit","key":"coins","value":"120"}""")
        assertEquals(0, stored.getJSONObject("meta").getInt("code"))
        val read = call("getStorage", 2, """{"scope":"credit","key":"coins"}""")
        assertEquals(0, read.getJSONObject("meta").getInt("code"))
        assertEquals("120", read.getJSONObject("response").getString("value"))
        assertEquals("web", read.getJSONObject("response").getString("updateBy"))
        val missing = call("getStorage", 3, """{"scope":"credit","key":"gems"}""")
        assertEquals(404, missing.getJSONObject("meta").getInt("code"))
    }

    @Test
    fun aModalWithShortHexColorsIsShown() {
        startAppProcess()
        val intent = Intent(RuntimeEnvironment.getApplication(), CreditWebActivity::class.java)
            .putExtra("credit_web_url", "https://wallet.example/credit")
        val activity = Robolectric.buildActivity(CreditWebActivity::class.java, intent).setup().get()
        val webView = activity.binding.creditWebView
        val page = shadowOf(webView)

        assertTrue(page.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://showModal?handler=21"))
        assertEquals("MTJs.getParams(21)", page.lastEvaluatedJavascript)
        page.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote("""{"title":"Coins","confirmColor":"#fff","cancelColor":"#000"}"""))
        shadowOf(Looper.getMainLooper()).idle()

        val modal = activity.supportFragmentManager.findFragmentByTag("showModal") as androidx.fragment.app.DialogFragment
        assertTrue(modal.dialog!!.isShowing)
    }

    @Test
    fun aMaskedLoadingShownTwiceClosesWithOneHide() {
        startAppProcess()
        val intent = Intent(RuntimeEnvironment.getApplication(), CreditWebActivity::class.java)
            .putExtra("credit_web_url", "https://wallet.example/credit")
        val activity = Robolectric.buildActivity(CreditWebActivity::class.java, intent).setup().get()
        val webView = activity.binding.creditWebView
        val page = shadowOf(webView)

        for (mask in listOf(false, true, true)) { // a plain loading, then a masked one shown twice
            assertTrue(page.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://showLoading?handler=31"))
            page.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote("""{"title":"Wait","mask":$mask}"""))
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://hideLoading?handler=32"))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.fragments.none { it is LoadingProtocol.LoadingDialogFragment })
    }

    @Test
    fun aDownloadOfANonDataSourceIsAnsweredWith500() {
        startAppProcess()
        val intent = Intent(RuntimeEnvironment.getApplication(), CreditWebActivity::class.java)
            .putExtra("credit_web_url", "https://wallet.example/credit")
        val webView = Robolectric.buildActivity(CreditWebActivity::class.java, intent).setup().get().binding.creditWebView
        val page = shadowOf(webView)

        assertTrue(page.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://download?handler=1"))
        page.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote("""{"src":"a;b"}"""))
        val answer = page.lastEvaluatedJavascript
        assertTrue(answer, answer.startsWith("javascript:MTJs.postMessage("))
        assertEquals(500, JSONObject(answer.removePrefix("javascript:MTJs.postMessage(").removeSuffix(");")).getJSONObject("meta").getInt("code"))
    }

    @Test
    fun classicStorageAndProxyCommandsReachTheirScripts() {
        startAppProcess()
        val url = "file:///android_asset/credit.html" // a trusted page
        val intent = Intent(RuntimeEnvironment.getApplication(), CreditWebActivity::class.java).putExtra("credit_web_url", url)
        val webView = Robolectric.buildActivity(CreditWebActivity::class.java, intent).setup().get().binding.creditWebView
        val page = shadowOf(webView)

        fun call(command: String, handler: Int, params: String): String {
            assertTrue(page.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://$command?handler=$handler"))
            assertEquals("MTJs.getParams($handler)", page.lastEvaluatedJavascript)
            page.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote(params))
            repeat(100) {
                if (!page.lastEvaluatedJavascript.startsWith("javascript:MTJs.postMessage({handler: $handler")) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
            }
            return page.lastEvaluatedJavascript.also { assertTrue(it, it.startsWith("javascript:MTJs.postMessage({handler: $handler")) }
        }

        call("storage", 11, """{"key":"web_coins","value":"120"}""")
        assertTrue(call("localstorageget", 12, """{"key":"web_coins"}""").contains("data: 120"))
        call("mtpostproxy", 13, """{"url":"https://wallet.example/api","data":"{}"}""")
    }

    @Test
    fun aLocalVideoRangeRequestAnswersFromItsOffset() {
        val app = RuntimeEnvironment.getApplication()
        val clip = File(WebViewMediaFileManager.buildTempFilePath("range-clip.mp4", true)).apply { writeBytes(ByteArray(10) { it.toByte() }) }
        val response = CommonWebViewClient2.getLocalVideoResponse(app, clip.path, mapOf("Range" to "bytes=4-"))
        assertEquals(4, response.data.use { it.read() })
    }

    @Test
    fun aPageIsServedTheMediaHandedToItButNotTheAppsOwnFiles() {
        startAppProcess()
        val app = RuntimeEnvironment.getApplication()
        val own = app.filesDir.resolve("own.jpg").apply { writeText("own") }
        val ownUri = FileProvider.getUriForFile(app, "com.lormeren.video.FileProvider", own)
        val handed = File(WebViewMediaFileManager.buildTempFilePath("handed.jpg", false)).apply { writeText("handed") }

        assertThrows(FileNotFoundException::class.java) { CommonWebViewClient2.openStream(app, own.path) }
        assertThrows(FileNotFoundException::class.java) { CommonWebViewClient2.openStream(app, ownUri.toString()) }
        assertEquals("handed", CommonWebViewClient2.openStream(app, handed.path).reader().use { it.readText() })
    }

    @Test
    fun aFinishedPageWithoutTheBridgeGetsItAndItsInitEvent() {
        startAppProcess()
        val url = "file:///android_asset/credit.html"
        val intent = Intent(RuntimeEnvironment.getApplication(), CreditWebActivity::class.java).putExtra("credit_web_url", url)
        val webView = Robolectric.buildActivity(CreditWebActivity::class.java, intent).setup().get().binding.creditWebView
        val page = shadowOf(webView)

        page.webViewClient.onPageFinished(webView, url)
        assertEquals("window.MTJs === undefined", page.lastEvaluatedJavascript)
        page.lastEvaluatedJavascriptCallback.onReceiveValue("true") // the page has no MTJs
        assertTrue(page.lastEvaluatedJavascript.startsWith("javascript:!function(a,b)"))
        assertTrue("a.MTJs=P" in page.lastEvaluatedJavascript)
        page.lastEvaluatedJavascriptCallback.onReceiveValue(null) // the bridge script ran
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.startsWith("javascript:MTJs.dispatchEvent('_init_', {"))
    }

    @Test
    fun anAlbumFileThatCannotBeDecodedAnswersWithItsAbsolutePath() {
        startAppProcess()
        val intent = Intent(RuntimeEnvironment.getApplication(), CreditWebActivity::class.java)
            .putExtra("credit_web_url", "https://wallet.example/credit")
        val webView = Robolectric.buildActivity(CreditWebActivity::class.java, intent).setup().get().binding.creditWebView
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: text is no image
        val file = File(webView.context.cacheDir, "picked.jpg").apply { writeText("not an image") }

        val result = CameraImageInfoTask(webView, Uri.fromFile(file)).doInBackground()

        assertTrue(result[1], result[1].contains("img:'${file.path}'"))
    }

    @Test
    fun aProxiedGetSendsNestedDataAsJson() {
        val params = JsonUtils.getGson().fromJson(
            """{"url":"https://wallet.example/api","data":{"page":1,"filter":{"coin":"gold"}}}""",
            RequestProxyProtocol.RequestParams::class.java
        )
        var sent: Request? = null
        OkHttpClient.Builder().addInterceptor(ParamsInterceptor(params, "ua")).addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
        }.build().newCall(Request.Builder().url(params.url).build()).execute()
        assertEquals("1", sent!!.url.queryParameter("page"))
        assertEquals("""{"coin":"gold"}""", sent!!.url.queryParameter("filter"))
    }

    @Test
    fun aServerUpdatedCookieReplacesTheOldOne() {
        val url = "https://wallet.example/".toHttpUrl()
        val jar = MemoryCookieJar()
        jar.saveFromResponse(url, listOf(Cookie.parse(url, "coins=1")!!))
        jar.saveFromResponse(url, listOf(Cookie.parse(url, "coins=2")!!))
        assertEquals(listOf("2"), jar.loadForRequest(url).map { it.value })
    }

    @Test
    fun aStoredValueIsReadBackAsString() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        LocalStorageManager.setValueInternal(app, LocalStorage().apply { scope = "credit"; key = "coins"; value = "120" })
        assertEquals("120", LocalStorageManager.getValueAsString(app, "credit", "coins"))
    }
}
