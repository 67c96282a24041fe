/*
 * Acts as a Ktor HttpClient configuration lambda: invoking it installs the HttpTimeout plugin and
 * hands that plugin's settings to a CloudProcessingBaseBuilderBuild61 block.
 */
package com.nordadex.kmp.networking.request

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout

internal class CloudProcessingBaseBuilderBuild6(builder: RequestBase<Any?>?) : Function1<HttpClientConfig<*>, Unit> {
    override fun invoke(httpClient: HttpClientConfig<*>) {
        httpClient.install(HttpTimeout, CloudProcessingBaseBuilderBuild61(null))
    }
}
