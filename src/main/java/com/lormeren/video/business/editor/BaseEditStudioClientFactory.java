/*
 * Supplies one of two values on demand, chosen by kind. Kind 0 returns the start message from
 * BaseEditStudioStateHolder, and any other kind builds a new MtAigcEnhanceGateway on every call.
 */
package com.lormeren.video.business.editor;

import appcontext.AppContextHolder;

import com.lormeren.video.data.datasource.api.HttpClientHolder;
import com.lormeren.video.data.datasource.api.enhance.mtaigc.MtAigcEnhanceGateway;

import com.nordadex.konnect.logger.Logger;

import io.ktor.client.HttpClient;

import kotlin.jvm.functions.Function0;

import logging.LoggerProvider;

public final class BaseEditStudioClientFactory implements Function0 {
    public final int kind;

    public BaseEditStudioClientFactory(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BaseEditStudioStateHolder.setupStartMessage();
            default:
                // The gateway is built from whatever client and logger the holders return, so each
                // call wraps them in a new gateway.
                HttpClient client = HttpClientHolder.getClient();
                AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
                Logger logger = LoggerProvider.getLogger();
                return new MtAigcEnhanceGateway(client, logger);
        }
    }
}
