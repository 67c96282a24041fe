/*
 * Returns Unit for kind 0; any other kind builds a new VideoMtaigcEnhanceGateway from
 * HttpClientHolder's client and LoggerProvider's logger, so callers get a separate gateway per
 * call.
 */
package com.lormeren.video.business.magic.save;

import com.lormeren.video.data.datasource.api.HttpClientHolder;
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoMtaigcEnhanceGateway;

import appcontext.AppContextHolder;
import logging.LoggerProvider;

import io.ktor.client.HttpClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MtaigcEnhanceGatewayFactory implements Function0 {
    public MtaigcEnhanceGatewayFactory(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                // The client and logger are looked up at call time rather than when this factory
                // is constructed.
                HttpClient httpClient = HttpClientHolder.getClient();
                AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
                return new VideoMtaigcEnhanceGateway(httpClient, LoggerProvider.getLogger());
        }
    }

    public final int kind;
}
