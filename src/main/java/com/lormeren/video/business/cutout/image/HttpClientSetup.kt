/*
 * Does one of two things chosen by mode and returns Unit either way. Mode 0 only casts its
 * argument to Boolean, which throws if it isn't one. Any other mode configures a Ktor client.
 */
package com.lormeren.video.business.cutout.image

import com.lormeren.video.business.enhance.guide.EnhanceGuideLambda
import com.lormeren.video.data.datasource.api.TimeoutPluginInstaller
import com.lormeren.video.data.datasource.api.gidMembershipPlugin
import io.ktor.client.HttpClientConfig

class HttpClientSetup(val mode: Int) : Function1<Any?, Any> {
    override fun invoke(p: Any?): Any =
        when (mode) {
            0 -> {
                p as Boolean
                Unit
            }

            else -> {
                val jsonConfig = p as HttpClientConfig<*>
                // Installs the timeout, default-request and membership plugins on the client
                // config in that order; an argument that isn't a client config fails the cast.
                jsonConfig.install(io.ktor.client.plugins.HttpTimeout, TimeoutPluginInstaller())
                @Suppress("UNCHECKED_CAST")
                jsonConfig.install(io.ktor.client.plugins.DefaultRequest, EnhanceGuideLambda(1) as (io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder) -> Unit)
                jsonConfig.install(gidMembershipPlugin)
                Unit
            }
        }

}
