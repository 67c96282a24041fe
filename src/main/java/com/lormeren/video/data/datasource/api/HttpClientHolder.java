/*
 * Gives access to one Ktor HttpClient, created on first use through HttpClientFactory.
 */
package com.lormeren.video.data.datasource.api;

import io.ktor.client.HttpClient;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class HttpClientHolder {

    /**
     * Kotlin's lazy defaults to synchronized initialization, so concurrent first calls build only
     * one client.
     */
    public static final Lazy clientLazy = LazyKt.lazy(new HttpClientFactory());

    public static HttpClient getClient() {
        return (HttpClient) clientLazy.getValue();
    }
}
