/*
 * Function0 whose invoke builds a new Ktor HttpClient, with configuration passed in as
 * HttpClientSetup(1).
 */
package com.lormeren.video.data.datasource.api;

import com.lormeren.video.business.cutout.image.HttpClientSetup;

import kotlin.jvm.functions.Function0;

public final class HttpClientFactory implements Function0 {

    @Override
    public final Object invoke() {
        // Each call creates a fresh client, so sharing depends on the caller caching the result.
        return io.ktor.client.HttpClientJvmKt.HttpClient((kotlin.jvm.functions.Function1) new HttpClientSetup(1));
    }
}
