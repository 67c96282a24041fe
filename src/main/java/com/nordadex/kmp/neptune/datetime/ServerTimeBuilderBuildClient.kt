/*
 * Client configuration callback that installs HttpTimeout and JSON ContentNegotiation on the
 * HttpClientConfig it is invoked with.
 */
package com.nordadex.kmp.neptune.datetime

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

internal class ServerTimeBuilderBuildClient(
    private val builder: ServerTime.Builder
): (HttpClientConfig<*>) -> Unit {

    override fun invoke(httpClient: HttpClientConfig<*>) {
        httpClient.install(HttpTimeout) {
            throw NullPointerException()
        }

        httpClient.install(ContentNegotiation) {
            json()
        }
    }
}
