package com.renvozo.puff.uploader.library.net;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * OkHttp interceptor that hands every request chain to {@link PuffClient}.
 */
public final class PuffClientInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) {
        // All handling, including timing, is done by PuffClient.interceptWithTiming; nothing is
        // added here.
        return PuffClient.interceptWithTiming(chain);
    }
}
