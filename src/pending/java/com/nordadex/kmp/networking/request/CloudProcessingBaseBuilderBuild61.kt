package com.nordadex.kmp.networking.request

import io.ktor.client.plugins.u_2

/**
 * Configuration block passed when CloudProcessingBaseBuilderBuild6 installs the u_2.d plugin.
 */
internal class CloudProcessingBaseBuilderBuild61(builder: RequestBase<Any?>?) : Function1<u_2.a_2, Unit> {
    override fun invoke(install: u_2.a_2) {
        // Configuring this plugin always fails with a NullPointerException.
        throw NullPointerException()
    }
}
