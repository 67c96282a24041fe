package app.setup

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

/**
 * Builds the [HttpModule]'s client: OkHttp underneath, with the module's timeouts and default
 * headers installed by ConfigAction.
 */
class HttpClientProvider(private val module: HttpModule, private val kind: Int) : () -> HttpClient {

    override fun invoke(): HttpClient = HttpClient(OkHttp) {
        ConfigAction(module, 0).invoke(this)
    }
}
