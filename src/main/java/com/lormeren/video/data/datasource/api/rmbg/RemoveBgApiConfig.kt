/*
 * Configures the remove-background API and exposes an HTTP client and an endpoint as lazy
 * properties, each built by its provider on first access.
 */
package com.lormeren.video.data.datasource.api.rmbg

import base.BaseApiConfig
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.business.editor.EditorLazyProvider
import com.lormeren.video.data.datasource.api.rmwatermark.VideoRemoveMtaigcFactory

class RemoveBgApiConfig(
    debugEnvRepository: DebugEnvRepository,
) : BaseApiConfig() {

    /**
     * Kotlin's default lazy is synchronized, so the provider runs at most once per config instance
     * when it succeeds, on the first read of the value.
     */
    val httpClientLazy = lazy(EditorLazyProvider(2))

    val endpointLazy = lazy(VideoRemoveMtaigcFactory(0))
}
