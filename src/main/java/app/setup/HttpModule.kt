/*
 * Holds millisecond timeouts and default headers for an app module and builds its Ktor client
 * lazily, on the first read of http, through HttpClientProvider.
 */
package app.setup

import appmodule.AppModule
import io.ktor.client.HttpClient

class HttpModule(

    val connectTimeout: Long = 5000L,
    val readTimeout: Long = 5000L,
    val writeTimeout: Long = 5000L,
    val defaultHeader: Map<String, String> = emptyMap(),
) : AppModule {
    val client: Lazy<*> = lazy(HttpClientProvider(this, 0))
    val http: HttpClient
        get() = client.value as HttpClient
    override fun dependencies(): List<Class<out AppModule>> = emptyList()
}
