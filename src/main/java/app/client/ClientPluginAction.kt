package app.client

import app.setup.HttpModule
import io.ktor.client.plugins.DefaultRequest

/**
 * Configures a ktor client plugin from an [HttpModule]. The client's DefaultRequest gets the
 * module's default headers, so every request carries them.
 */
class ClientPluginAction(val captured: Any?, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val module = captured as HttpModule
        val builder = value as DefaultRequest.DefaultRequestBuilder
        for ((name, headerValue) in module.defaultHeader) {
            builder.headers.append(name, headerValue)
        }
    }
}
