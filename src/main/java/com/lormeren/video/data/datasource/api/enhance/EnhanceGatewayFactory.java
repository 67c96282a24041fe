/*
 * Function0 that builds a MtAigcEnhanceGateway from the shared HttpClient and the default logger.
 * Each invoke makes a new gateway but reuses the same client.
 */
package com.lormeren.video.data.datasource.api.enhance;

import com.lormeren.video.data.datasource.api.HttpClientHolder;
import com.lormeren.video.data.datasource.api.enhance.mtaigc.MtAigcEnhanceGateway;
import com.nordadex.konnect.logger.Logger;

import appcontext.AppContextHolder;

import io.ktor.client.HttpClient;

import kotlin.jvm.functions.Function0;

import logging.LoggerProvider;

public final class EnhanceGatewayFactory implements Function0 {

    @Override
    public final Object invoke() {
        // The holder builds the client lazily, so the first invoke may pay the cost of creating
        // it.
        HttpClient client = HttpClientHolder.getClient();
        AppContextHolder serviceLocator = AppContextHolder.INSTANCE;
        Logger logger = LoggerProvider.getDefault();
        return new MtAigcEnhanceGateway(client, logger);
    }
}
