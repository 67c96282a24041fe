/*
 * Defines a Ktor client plugin whose request hook appends four headers to each request: the
 * membership counter, the base URL as x-gid, a fixed Pix version, and the environment. The
 * environment is beta or release, chosen by reading the debug test-environment flag at request
 * time.
 */
@file:JvmName("GidMembershipPluginKt")

package com.lormeren.video.data.datasource.api

import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import io.ktor.client.plugins.api.OnRequestContext
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder

/**
 * The hook runs only on an HttpClient where this plugin is installed; append adds values rather
 * than replacing headers already present.
 */
internal val gidMembershipPlugin = createClientPlugin("GidMembershipPlugin", GidMembershipPluginInstaller())

/**
 * The request hook of [gidMembershipPlugin].
 */
internal fun gidMembershipBlock(): suspend OnRequestContext.(HttpRequestBuilder, Any) -> Unit = { request, _ ->
    request.headers.append("x-gid-membership", counter.toString())
    request.headers.append("x-gid", ApiBaseUrl.getBaseUrl())
    request.headers.append("X-Pix-version", "2.2.3")
    request.headers.append(
        "X-Pix-env",
        if (DebugEnvRepository.apiSdkTestEnvFlow.value) "beta" else "release"
    )
}
