package com.nordadex.kmp.networking.request

import io.ktor.client.plugins.HttpTimeout

/**
 * Configuration block passed when CloudProcessingBaseBuilderBuild6 installs the HttpTimeout plugin.
 */
internal class CloudProcessingBaseBuilderBuild61(builder: RequestBase<Any?>?) : Function1<HttpTimeout.HttpTimeoutCapabilityConfiguration, Unit> {
    override fun invoke(install: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        // Configuring this plugin always fails with a NullPointerException.
        throw NullPointerException()
    }
}
