/*
 * Holds one Kotlin lazy whose value RemoveWatermarkRequestProvider builds on the first getValue.
 */
package com.lormeren.video.data.datasource.api.rmwatermark;

import base.BaseApi;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RmWatermarkLazyHolder extends BaseApi {
    public final Lazy gatewayLazy = LazyKt.lazy(new RemoveWatermarkRequestProvider());
}
