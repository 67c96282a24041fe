package com.lormeren.video.data.datasource.api.enhance;

import com.lormeren.video.data.datasource.api.HttpClientHolder;
import com.lormeren.video.data.datasource.api.enhance.mtaigc.MtaigcEnhanceGateway;
import com.nordadex.konnect.logger.Logger;

import di.ServiceLocator;

import io.ktor.client.HttpClient;

import kotlin.jvm.functions.Function0;

import logging.LoggerProvider;

public final class EnhanceGatewayFactory implements Function0 {

    @Override
    public final Object invoke() {
        // Shares the single lazily created client instead of building one per gateway.
        HttpClient client = HttpClientHolder.getClient();
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        Logger logger = LoggerProvider.getDefault();
        // Each invoke returns a new gateway around the shared client and the default logger.
        return new MtaigcEnhanceGateway(client, logger);
    }
}
