/*
 * Supplies a value chosen by the kind given to the constructor; RmWatermarkHolder runs it as a
 * lazy initializer with kind 0. Kind 0 builds a new VideoRemoveMtaigcGateway from the HTTP client
 * in HttpClientHolder and the logger from LoggerProvider. Every other kind returns a fixed message
 * string instead of a gateway, so the Object result must be cast according to the kind.
 */
package com.lormeren.video.data.datasource.api.rmwatermark;

import appcontext.AppContextHolder;
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway;
import com.lormeren.video.data.datasource.api.HttpClientHolder;
import com.nordadex.konnect.logger.Logger;
import logging.LoggerProvider;

import io.ktor.client.HttpClient;

import kotlin.jvm.functions.Function0;

public final class VideoRemoveMtaigcFactory implements Function0 {
    public final int kind;

    public VideoRemoveMtaigcFactory(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HttpClient client = HttpClientHolder.getClient();
                AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
                Logger logger = LoggerProvider.getLogger();
                return new VideoRemoveMtaigcGateway(client, logger);
            default:
                return "Task 下发 result.value=Success";
        }
    }
}
