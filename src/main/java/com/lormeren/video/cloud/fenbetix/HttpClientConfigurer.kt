/*
 * Passes a Fenbetix config to DualPurposeCallback, together with the constant 1, as the
 * configuration block when installing Ktor's HttpTimeout plugin on an HttpClient being configured.
 */
package com.lormeren.video.cloud.fenbetix

import com.lormeren.video.business.rmwatermark.video.DualPurposeCallback
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout

class HttpClientConfigurer(private val request: ImageFenbetix.FenbetixConfig) :
    (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.install(HttpTimeout, DualPurposeCallback(request, 1))
    }
}
