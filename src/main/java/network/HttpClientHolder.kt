package network

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * OkHttp clients of the subscription SDK, built once. abClient serves the requests sent to the
 * config domain; it keeps its own connections apart from the API's.
 */
object HttpClientHolder {
    private val client: OkHttpClient by lazy { newClient() }
    private val abClient: OkHttpClient by lazy { newClient() }

    private fun newClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    fun client(): OkHttpClient = client

    @JvmStatic
    fun abClient(): OkHttpClient = abClient
}
