/*
 * Function0 returning a fixed log line about the gateway's cacheDownloadUrl path emitting
 * DownloadStart and then Success.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class RequestResultSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return "Gateway cacheDownloadUrl \u5206\u652f emit DownloadStart then Success";
    }
}
