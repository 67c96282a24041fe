/*
 * Holds one Kotlin lazy that builds a gateway from VideoRemoveMtaigcFactory with kind 0 on first
 * access.
 */
package com.lormeren.video.data.datasource.api.rmwatermark;

import base.BaseApi;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RmWatermarkHolder extends BaseApi {
    public final Lazy gatewayLazy = LazyKt.lazy(new VideoRemoveMtaigcFactory(0));
}
