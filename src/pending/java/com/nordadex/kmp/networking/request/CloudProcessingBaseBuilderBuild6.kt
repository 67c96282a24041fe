package com.nordadex.kmp.networking.request

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.u_2

/**
 * HttpClient configuration block that installs one plugin, configured by
 * CloudProcessingBaseBuilderBuild61.
 */
internal class CloudProcessingBaseBuilderBuild6(builder: RequestBase<Any?>?) : Function1<HttpClientConfig<*>, Unit> {
    override fun invoke(httpClient: HttpClientConfig<*>) {
        httpClient.install(u_2.d, CloudProcessingBaseBuilderBuild61(null))
    }
}
