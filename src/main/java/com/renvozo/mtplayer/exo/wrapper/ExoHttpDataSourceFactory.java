/*
 * Collects HTTP settings through chained setters and turns them into a DefaultHttpDataSource each
 * time createDataSource is called. Fields left unset keep Java defaults: zero timeouts, a null
 * user agent and no cross-protocol redirects. Every created source is handed the same
 * RequestProperties instance this factory holds.
 */
package com.renvozo.mtplayer.exo.wrapper;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

public final class ExoHttpDataSourceFactory implements HttpDataSource.Factory {

    private int connectTimeoutMs;
    private int readTimeoutMs;
    private String userAgent;
    private HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();
    private boolean allowCrossProtocolRedirects;

    public ExoHttpDataSourceFactory setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        return this;
    }

    public ExoHttpDataSourceFactory setConnectTimeoutMs(int connectTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
        return this;
    }

    /**
     * The raw Map is passed on unchecked, so entries must be String to String pieces.
     */
    public HttpDataSource.Factory setDefaultRequestProperties(Map map) {
        return replaceDefaultRequestProperties(map);
    }

    public ExoHttpDataSourceFactory setReadTimeoutMs(int readTimeoutMs) {
        this.readTimeoutMs = readTimeoutMs;
        return this;
    }

    public ExoHttpDataSourceFactory setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new DefaultHttpDataSource(
                userAgent,
                connectTimeoutMs,
                readTimeoutMs,
                allowCrossProtocolRedirects,
                defaultRequestProperties);
    }

    public ExoHttpDataSourceFactory replaceDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
        HttpDataSource.RequestProperties requestProperties = this.defaultRequestProperties;
        synchronized (requestProperties) {
            // clearAndSet drops all earlier entries before adding the new ones, and the lock keeps
            // other code that locks this object from seeing a half-replaced set.
            requestProperties.clearAndSet(defaultRequestProperties);
        }
        return this;
    }
}
