/*
 * This Koin definition function builds a new VideoRemoveMtaigcGateway on each invoke. It uses the
 * client from HttpClientHolder.getClient() and a logger from LoggerProvider, ignoring the scope
 * and parameters.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.api.HttpClientHolder
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import org.koin.core.parameter.ParametersHolder as DefinitionArguments
import logging.LoggerProvider
import org.koin.core.scope.Scope

class VideoRemoveMtaigcGatewayFactory : Function2<Scope, DefinitionArguments, VideoRemoveMtaigcGateway> {
    override fun invoke(p1: Scope, p2: DefinitionArguments): VideoRemoveMtaigcGateway =
        VideoRemoveMtaigcGateway(
            httpClient = HttpClientHolder.getClient(),
            logger = LoggerProvider.logger(),
        )
}
