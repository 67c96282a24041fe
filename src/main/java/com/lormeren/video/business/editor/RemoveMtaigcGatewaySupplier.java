/*
 * Supplies a value chosen by kind. Kind 0 gives a new empty ArrayList. Any other kind gives a new
 * VideoRemoveMtaigcGateway, built from the HTTP client in HttpClientHolder and a logger from
 * LoggerProvider.
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.data.datasource.api.HttpClientHolder;
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway;
import com.nordadex.konnect.logger.Logger;
import appcontext.AppContextHolder;
import logging.LoggerProvider;

import io.ktor.client.HttpClient;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class RemoveMtaigcGatewaySupplier implements Function0 {

    public final int kind;

    public RemoveMtaigcGatewaySupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ArrayList();
            default:
                HttpClient client = HttpClientHolder.getClient();
                AppContextHolder holder = AppContextHolder.INSTANCE;
                Logger logger = LoggerProvider.get();
                // A new gateway is built on every call; only the client and logger come from the
                // holders.
                return new VideoRemoveMtaigcGateway(client, logger);
        }
    }
}
